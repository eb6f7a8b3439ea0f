/*
 * Provides a tip dialog with one OK button, offered only while the LAUNCH_TIP_IS_SHOW flag in MMKV
 * is unset. LaunchTipHelper decides whether to build it, and the dialog itself only binds its
 * button.
 */
package app.dialog

import com.lanlevio.document.reader.my.pdf.R
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.ButtonBarBinding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.cloud.ActivityTracker
import app.cloud.MmkvHolder
import app.dialog.base.BaseDialogFragment
import app.ui.actions.DelayedTaskRunner
import app.ui.util.ClickListenerAdapter
import com.google.android.material.button.MaterialButton
import com.tencent.mmkv.MMKV

class LaunchTipDialog : BaseDialogFragment(null) {

	@JvmField
	var tipShown = false

	companion object {
		const val NONE = 0
	}

	override fun createBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		attachToParent: Boolean
	): ViewBinding {
		val root = inflater.inflate(R.layout.button_bar_dialog, container, false)
		if (attachToParent) {
			container!!.addView(root)
		}
		val button = ViewBindings.findChildViewById(root, R.id.okButton) as MaterialButton?
		if (button == null) {
			val resourceName = root.resources.getResourceName(R.id.okButton)
			throw NullPointerException("Missing required view with ID: " + resourceName)
		}
		return ButtonBarBinding(root as LinearLayout, button)
	}

	/**
	 * The button's click is handled by ClickListenerAdapter, which is given this dialog and 1.
	 */
	override fun bindView(rootView: View) {
		(binding as ButtonBarBinding?)?.button?.setOnClickListener(
			ClickListenerAdapter(this, 1)
		)
	}

	object LaunchTipHelper {
		/**
		 * Returns a new, unshown dialog for the caller to show, or null when the flag is set, when
		 * ActivityTracker.isDefaultPdfViewer returns true, or when DelayedTaskRunner.runIfDue
		 * skips the block.
		 */
		fun showIfNeeded(activity: Activity): LaunchTipDialog? {
			val key = "LAUNCH_TIP_IS_SHOW"
			// Any failure reading MMKV, including a null instance, counts as not shown, so the tip
			// can still appear.
			val tipShown: Boolean = try {
				if (TextUtils.isEmpty(key)) {
					false
				} else {
					val kv: MMKV? = MmkvHolder.getInstance()
					kv?.decodeBool(key, false) ?: false
				}
			} catch (e: Throwable) {
				false
			}
			if (!tipShown) {
				if (!ActivityTracker.isDefaultPdfViewer(activity)) {
					// stays null when the runner does not run the block
					var dialog: LaunchTipDialog? = null
					DelayedTaskRunner.runIfDue {
						try {
							if (!TextUtils.isEmpty(key)) {
								// The flag is written before the dialog is built, so after a
								// successful write the tip is not offered again even if the caller
								// never shows it; write errors are swallowed.
								MmkvHolder.getInstance()?.encode(key, true)
							}
						} catch (e: Throwable) {
						}
						dialog = LaunchTipDialog()
					}
					return dialog
				}
			}
			return null
		}
	}
}
