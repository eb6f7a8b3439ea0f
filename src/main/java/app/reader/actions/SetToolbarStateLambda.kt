/*
 * Sets the enabled state of the media panel's editor tool button and the selected state of its
 * second editor tool image.
 */
package app.reader.actions

import app.binding.MediaPanelBinding

class SetToolbarStateLambda(
    private val binding: MediaPanelBinding,
) : (Boolean, Boolean) -> Unit {
    override fun invoke(enabled: Boolean, selected: Boolean) {
        val binding = binding
        val button = binding.editorToolButton
        button.isEnabled = enabled
        val imageView = binding.editorToolImage2
        imageView.isSelected = selected
    }
}
