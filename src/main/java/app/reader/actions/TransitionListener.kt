/*
 * Animator listener that, on start, clears the activity's hidden flag, marks annotations clean,
 * shows the add button and top bar and shifts the reader's scroll offset. Annotations are marked
 * dirty again only when the animation ends; cancel and repeat do nothing.
 */
package app.reader.actions

import android.animation.Animator
import android.view.View
import app.binding.EditorScreenBinding
import app.pdf.viewer.PdfViewModel
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity

internal class TransitionListener(
  private val activity: MyPDFReaderActivity,
  private val binding: EditorScreenBinding,
) : Animator.AnimatorListener {

  override fun onAnimationStart(animator: Animator) {
    activity.apply {
      this.hidden.set(false)
      (viewModel as PdfViewModel).annotationsDirty = false
      this@TransitionListener.binding.apply {
        addButton.show()
        topBar.visibility = View.VISIBLE
      }
      // The offset grows by topPadding on every start; this listener never reduces it.
      readerView.scrollOffset += topPadding
    }
  }

  override fun onAnimationEnd(animator: Animator) {
    (activity.viewModel as PdfViewModel).annotationsDirty = true
  }

  override fun onAnimationCancel(animator: Animator) {}

  override fun onAnimationRepeat(animator: Animator) {}
}
