/*
 * Clears the page's selection and requests a redraw, ignoring whatever throwable it is given.
 */
package app.reader.actions

import app.render.PageView

internal class ClickRectCleanup(
  private val page: PageView,
) : (Throwable?) -> Unit {
  override fun invoke(p1: Throwable?) {
    page.clearSelection()
    page.invalidate()
  }
}
