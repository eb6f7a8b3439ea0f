/*
 * Shows the empty blank_fragment FrameLayout as a dialog the user cannot cancel; unlike
 * OpaqueDialog, it does not request full-screen display.
 */
package app.dialog

import com.lanlevio.document.reader.my.pdf.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.FrameBinding
import androidx.viewbinding.ViewBinding
import app.dialog.base.BaseBindingDialogFragment

class PlainDialog : BaseBindingDialogFragment() {

	override fun createBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		attachToParent: Boolean
	): ViewBinding {
		val view = inflater.inflate(R.layout.blank_fragment, container, false)
		if (attachToParent) {
			container!!.addView(view)
		}
		if (view == null) {
			throw NullPointerException("rootView")
		}
		return FrameBinding(view as FrameLayout)
	}

	override fun bindView(rootView: View) {
		// Set here so that back presses and outside taps cannot close the dialog.
		this.isCancelable = false
	}
}
