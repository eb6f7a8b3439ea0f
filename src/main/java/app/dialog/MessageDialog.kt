/*
 * Shows a title, a message and one action button, and reports a tap on the button to the
 * DialogActionListener along with the button's view ID. The callback is held only in memory, so
 * onCreate dismisses any instance re-created from saved state or built without one.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.binding.ButtonTextRowBinding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.dialog.base.BaseDialogFragment
import app.dialog.base.DialogActionListener
import com.google.android.material.button.MaterialButton
import com.lanlevio.document.reader.my.pdf.R

class MessageDialog(
	title: String,
	message: String,
	private val callback: DialogActionListener?,
) : BaseDialogFragment(callback), View.OnClickListener {

	val title: CharSequence = title

	val message: CharSequence = message

	override fun createBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		attachToParent: Boolean
	): ViewBinding {
		val root = inflater.inflate(R.layout.text_view_dialog, container, false)
		if (attachToParent) {
			container!!.addView(root)
		}
		// missingId is set before each lookup, so the exception names the first view that was not
		// found.
		var missingId = R.id.actionButton
		val actionButton = ViewBindings.findChildViewById(root, R.id.actionButton) as MaterialButton?
		if (actionButton != null) {
			missingId = R.id.dialogMessage
			val titleText = ViewBindings.findChildViewById(root, R.id.dialogMessage) as AppCompatTextView?
			if (titleText != null) {
				missingId = R.id.dialogTitle
				val subtitleText = ViewBindings.findChildViewById(root, R.id.dialogTitle) as AppCompatTextView?
				if (subtitleText != null) {
					return ButtonTextRowBinding(root as LinearLayout, actionButton, titleText, subtitleText)
				}
			}
		}
		val resourceName = root.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	override fun bindView(rootView: View) {
		(binding as ButtonTextRowBinding?)?.apply {
			// subtitleText is the R.id.dialogTitle view and titleText is the R.id.dialogMessage
			// view, so the title and message land where the IDs indicate.
			subtitleText.text = title
			titleText.text = message
			actionButton.setOnClickListener(this@MessageDialog)
		}
	}

	/**
	 * No-argument constructor for framework re-creation; its null callback makes onCreate dismiss
	 * the dialog.
	 */
	constructor() : this("", "", null)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// After re-creation the callback is gone, so the dialog closes instead of showing a button
		// that does nothing.
		if (savedInstanceState != null || callback == null) {
			dismiss()
		}
	}

	override fun onClick(view: View?) {
		if (view != null) {
			// The button's view ID is passed as the action, so the callback can compare it with
			// R.id.actionButton.
			callback?.onDialogAction(this, view.id)
		}
	}
}
