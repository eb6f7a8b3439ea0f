/*
 * Shows a screen with a label and a single button. inflateBinding checks six views in order
 * (button, default_opening, default_setting, icon, info, label) and throws an exception naming the
 * first one that is missing. Only the root, the button and the label are kept in the
 * LabeledButtonBinding. setupViews sets the label text and passes button taps to a
 * ViewClickListener created with this activity and 2.
 */
package com.lanlevio.document.reader.my.pdf.ui.other

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.lanlevio.document.reader.my.pdf.R
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.LabeledButtonBinding
import app.dialog.ViewClickListener
import n7.BaseActivity

class MyPDFLaunchDefaultChooseActivity : BaseActivity() {
    override fun inflateBinding(): ViewBinding {
        val root =
            layoutInflater.inflate(R.layout.overlay_widget_main_app_drawer, null, false)
        // missingId always holds the ID currently being looked up, so the NullPointerException
        // names the first view that could not be found.
        var missingId = R.id.button
        val button =
            ViewBindings.findChildViewById(root, R.id.button) as MaterialButton?
        if (button != null) {
            // default_opening, default_setting, icon and info are required to be present, but they
            // are not stored in the binding.
            missingId = R.id.default_opening
            val defaultOpening =
                ViewBindings.findChildViewById(root, R.id.default_opening) as RelativeLayout?
            if (defaultOpening != null) {
                missingId = R.id.default_setting
                val defaultSetting =
                    ViewBindings.findChildViewById(root, R.id.default_setting) as RelativeLayout?
                if (defaultSetting != null) {
                    missingId = R.id.icon
                    val icon = ViewBindings.findChildViewById(root, R.id.icon) as ImageView?
                    if (icon != null) {
                        missingId = R.id.info
                        val info = ViewBindings.findChildViewById(root, R.id.info) as AppCompatTextView?
                        if (info != null) {
                            missingId = R.id.label
                            val label =
                                ViewBindings.findChildViewById(root, R.id.label) as AppCompatTextView?
                            if (label != null) {
                                return LabeledButtonBinding(
                                    root as LinearLayout,
                                    button,
                                    label
                                )
                            }
                        }
                    }
                }
            }
        }

        // getResourceName returns the fully qualified name of the missing ID, such as
        // package:id/name.
        val resName: String = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resName)
    }

    override fun setupViews() {
        // The label reads getString(R.string.adtele), then one space, then the app's name.
        val appName = getString(R.string.adtele) +
                " " + com.blankj.utilcode.util.AppUtils.getAppName()
        (binding as LabeledButtonBinding).labelText.text = appName

        val binding = binding as LabeledButtonBinding
        // A single listener instance handles the button, and the value 2 is passed to it as it
        // stands.
        val clickListener = ViewClickListener(this, 2)
        binding.buttonView.setOnClickListener(clickListener)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
