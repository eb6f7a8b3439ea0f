/*
 * Shows the empty blank_container FrameLayout as a full-screen dialog that the user cannot cancel.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.ContainerBinding
import androidx.viewbinding.ViewBinding
import app.dialog.base.BaseBindingDialogFragment
import com.lanlevio.document.reader.my.pdf.R

class OpaqueDialog : BaseBindingDialogFragment() {
	override fun createBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		attachToParent: Boolean
	): ViewBinding {
		val view = inflater.inflate(R.layout.blank_container, container, false)
		if (attachToParent) {
			container!!.addView(view)
		}
		if (view == null) {
			throw NullPointerException("rootView")
		}
		return ContainerBinding(view as FrameLayout)
	}

	override fun bindView(rootView: View) {
		// Set here so that back presses and outside taps cannot close the dialog; only code can
		// dismiss it.
		this.isCancelable = false
	}

	/**
	 * Tells the base class to show this dialog full screen.
	 */
	override fun shouldShowFullscreen(): Boolean {
		return true
	}
}
