/*
 * Shows a non-cancelable, full-screen confirmation dialog and reports button taps to the hosting
 * activity. The dialog's subtitle ends in a coloured highlight. f inflates the layout and checks
 * its required children before building a CardFooterBinding. i then reads that binding to fill in
 * the subtitle and to route clicks to onClick. onClick passes a positive or neutral code to the
 * activity when it implements DialogListener, then dismisses through lifecycleScope. onResume
 * hides the navigation bar each time the dialog comes back to the foreground.
 */
package app.dialog

import com.lanlevio.document.reader.my.pdf.R
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.arch.base.fragment.BaseBindingDialogFragment
import app.arch.base.fragment.DialogListener
import app.binding.CardFooterBinding
import androidx.viewbinding.ViewBindings
import compat.CompatContext
import app.ui.util.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfirmDialog : BaseBindingDialogFragment(), View.OnClickListener {

    /**
     * Looks up each required child in a fixed order and stops at the first one findChildViewById
     * cannot find. That view's id goes into a NullPointerException, so a layout without title_text
     * fails with a message ending in id/title_text. The root must be a ConstraintLayout, or the
     * cast throws. The animation_view and view2 lookups must succeed, but those views are not
     * passed to the binding.
     */
    override fun f(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_confirm_dialog, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        // Holds the id of the first missing child; each failing branch assigns it exactly once
        // before the throw.
        val i2: Int
        val animationView: LottieAnimationView? = ViewBindings.findChildViewById(view, R.id.animation_view)
        if (animationView != null) {
            val titleText: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.title_text)
            if (titleText != null) {
                val actionButton: MaterialButton? = ViewBindings.findChildViewById(view, R.id.positive_button)
                if (actionButton != null) {
                    val view2: TextView? = ViewBindings.findChildViewById(view, R.id.view2)
                    if (view2 != null) {
                        val subtitleText: TextView? = ViewBindings.findChildViewById(view, R.id.view3)
                        if (subtitleText != null) {
                            val view4: View? = ViewBindings.findChildViewById(view, R.id.view4)
                            if (view4 != null) {
                                val view5: View? = ViewBindings.findChildViewById(view, R.id.view5)
                                if (view5 != null) {
                                    return CardFooterBinding(view as ConstraintLayout, titleText, actionButton, subtitleText, view4, view5)
                                } else {
                                    i2 = R.id.view5
                                }
                            } else {
                                i2 = R.id.view4
                            }
                        } else {
                            i2 = R.id.view3
                        }
                    } else {
                        i2 = R.id.view2
                    }
                } else {
                    i2 = R.id.positive_button
                }
            } else {
                i2 = R.id.title_text
            }
        } else {
            i2 = R.id.animation_view
        }
        // getResourceName turns the integer id into the package:type/entry form, so the message
        // names the view instead of showing a bare number.
        val missingId2 = view.resources.getResourceName(i2)
        throw NullPointerException("Missing required view with ID: ".plus(missingId2))
    }

    override fun g(darkStatusBar: Boolean) {
        // Does nothing when there is no dialog or window yet. Otherwise it passes the requested
        // status-bar darkness, plus a fixed true, to ViewUtils.
        dialog?.window?.let {
            ViewUtils.setSystemBarsAppearance(
                it, darkStatusBar, true
            )
        }
    }

    override fun i(view: View) {
        // Back presses and taps outside the dialog no longer close it, so closing depends on the
        // clicks wired below.
        setCancelable(false)
        context?.let {
            // The binding is read as nullable and the setup is skipped when it or the context is
            // missing.
            val binding = this.binding as CardFooterBinding?
            if (binding != null) {
                // The trailing space separates the plain message from the highlight. For a message
                // M and a highlight H the text becomes "M H", and the colour covers exactly the
                // characters of H.
                val subtitle = "${getString(R.string.confirm_message)} "
                val spanString = SpannableStringBuilder(subtitle)
                // The span is attached only to the appended highlight. SPAN_INCLUSIVE_EXCLUSIVE
                // means text typed after it would not take the colour.
                spanString.append(
                    getString(R.string.confirm_message_highlight),
                    ForegroundColorSpan(CompatContext.getColor(it, R.color.mpost_admin_1)),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.subtitleText.setText(spanString)
                // The action button and the title share onClick, which tells them apart by view
                // id.
                binding.actionButton.setOnClickListener(this)
                binding.titleText.setOnClickListener(this)
            }
        }
    }

    override fun j(): Boolean {
        return true
    }

    override fun k(): Int {
        return R.style.full_screen_dialog_theme
    }

    /**
     * A positive_button id sends BUTTON_POSITIVE and a title_text id sends BUTTON_NEUTRAL. The
     * activity is told only if it implements DialogListener. Every click that reaches here
     * dismisses afterwards, even when there is no activity or the id matches neither branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.positive_button -> {
                if (activity is DialogListener) {
                    (activity as DialogListener).onDialogAction(this, DialogInterface.BUTTON_POSITIVE)
                }
            }

            R.id.title_text -> {
                if (activity is DialogListener) {
                    (activity as DialogListener).onDialogAction(this, DialogInterface.BUTTON_NEUTRAL)
                }
            }
        }
        // Dismissal runs in lifecycleScope, so the 300 ms pause after a positive tap does not
        // block the main thread. The coroutine is cancelled if the fragment's lifecycle is
        // destroyed first.
        lifecycleScope.launch {
            if (v?.id == R.id.positive_button) {
                delay(300)
            }
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the flags are applied again after the system has revealed the
        // bars.
        val window: Window? = dialog?.window
        window?.let {
            // The current flags are read and ORed, so other visibility flags already set on the
            // decor view are kept.
            var flags: Int = it.decorView.systemUiVisibility
            flags = flags or (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            flags = flags or (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            it.decorView.systemUiVisibility = flags
            // The navigation bar colour is set to transparent; this step is skipped when there is
            // no dialog or window.
            it.navigationBarColor = Color.TRANSPARENT
        }
    }
}
