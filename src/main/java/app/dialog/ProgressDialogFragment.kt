/*
 * Shows a full-screen progress dialog with a percentage label and a bar, which the caller drives
 * through updateProgress. A restored instance dismisses itself in onCreate.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBindingDialogFragment
import app.binding.ProgressStatusBinding
import androidx.viewbinding.ViewBinding

class ProgressDialogFragment : BaseBindingDialogFragment() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ViewBinding {
        // Inflates with no parent, so neither container nor attachToRoot has any effect.
        return ProgressStatusBinding.inflate(inflater, null, false)
    }

    fun updateProgress(progress: Int) {
        // Skips updates once the fragment is being removed. Otherwise progress 42, for example,
        // shows "42%" and sets the bar to 42.
        if (isRemoving) {
            return
        }
        (binding as? ProgressStatusBinding)?.let { binding ->
            binding.text.text = "$progress%"
            binding.progress.progress = progress
        }
    }

    override fun setupBindingViews(view: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
        // Back presses and outside touches cannot close it, so it stays until dismissed in code.
        isCancelable = false;
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val display = window.windowManager.defaultDisplay
                val params = window.attributes
                // Sizing the window to the display's full width and height makes the dialog cover
                // the screen.
                params.width = display.width
                params.height = display.height
                window.attributes = params
            }
        }
    }
}
