/*
 * Copies each non-null text it receives into the subtitle; null leaves the current subtitle
 * unchanged.
 */
package app.reader.actions

import app.binding.EditorScreenBinding

internal class TextUpdater(
  private val binding: EditorScreenBinding,
) : (String?) -> Unit {

  override fun invoke(text: String?) {
    text?.let {
      binding.apply {
        subtitleText.text = it
      }
    }
  }
}
