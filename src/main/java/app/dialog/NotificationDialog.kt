/*
 * Shows a full-screen notification prompt and records in MMKV that the prompt has been shown. When
 * the prompt closes, it tells a host implementing OptInListener the outcome. f checks the layout's
 * children and wraps the root, the image and two buttons in an ImageButtonsBinding. i uses that
 * binding to attach click handlers and also writes the flag. onAttach captures the listener before
 * the view exists, and onDismiss hands it the current optedIn value, which stays false unless
 * something assigns it.
 */
package app.dialog

import com.lanlevio.document.reader.my.pdf.R
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.arch.base.fragment.BaseBindingDialogFragment
import app.binding.ImageButtonsBinding
import androidx.viewbinding.ViewBindings
import app.cloud.MmkvHolder
import app.document.open.ClickUtils
import storage.MmkvInitializer
import app.ui.actions.ActionClickListener
import com.google.android.material.button.MaterialButton
import com.tencent.mmkv.MMKV

class NotificationDialog : BaseBindingDialogFragment() {

    companion object {
        const val DEFAULT = 0
    }

    /**
     * Set in onAttach only when the host context implements OptInListener. Because it is a public
     * var, callers can also assign it or replace it directly.
     */
    var listener: OptInListener? = null

    /**
     * Every listed child must exist and they are checked in order; the first missing one is named
     * in the thrown NullPointerException. Only the root, imageView and the two buttons reach the
     * binding; the other views just have to be present. The root must be a ConstraintLayout, or
     * the cast throws.
     */
    override fun f(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_notification_dialog, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        // Receives the id of whichever lookup failed first.
        val i2: Int
        val imageView: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.imageView)
        if (imageView != null) {
            val firstButton: MaterialButton? = ViewBindings.findChildViewById(view, R.id.first_button)
            if (firstButton != null) {
                val secondButton: MaterialButton? = ViewBindings.findChildViewById(view, R.id.second_button)
                if (secondButton != null) {
                    val subtitleText: ConstraintLayout? = ViewBindings.findChildViewById(view, R.id.subtitle_text)
                    if (subtitleText != null) {
                        val titleLayout: LinearLayout? = ViewBindings.findChildViewById(view, R.id.title_layout)
                        if (titleLayout != null) {
                            val titleView: LinearLayout? = ViewBindings.findChildViewById(view, R.id.titleView)
                            if (titleView != null) {
                                val verticalGuideline: LinearLayout? = ViewBindings.findChildViewById(view, R.id.verticalGuideline)
                                if (verticalGuideline != null) {
                                    val verticalGuideline2: LinearLayout? = ViewBindings.findChildViewById(view, R.id.verticalGuideline2)
                                    if (verticalGuideline2 != null) {
                                        val verticalGuideline3: LinearLayout? = ViewBindings.findChildViewById(view, R.id.verticalGuideline3)
                                        if (verticalGuideline3 != null) {
                                            val verticalGuideline4: LinearLayout? = ViewBindings.findChildViewById(view, R.id.verticalGuideline4)
                                            if (verticalGuideline4 != null) {
                                                val bottomRoot: LinearLayout? = ViewBindings.findChildViewById(view, R.id.bottomRoot)
                                                if (bottomRoot != null) {
                                                    val notificationImage: ImageView? = ViewBindings.findChildViewById(view, R.id.notification_image)
                                                    if (notificationImage != null) {
                                                        return ImageButtonsBinding(view as ConstraintLayout, imageView, firstButton, secondButton)
                                                    } else {
                                                        i2 = R.id.notification_image
                                                    }
                                                } else {
                                                    i2 = R.id.bottomRoot
                                                }
                                            } else {
                                                i2 = R.id.verticalGuideline4
                                            }
                                        } else {
                                            i2 = R.id.verticalGuideline3
                                        }
                                    } else {
                                        i2 = R.id.verticalGuideline2
                                    }
                                } else {
                                    i2 = R.id.verticalGuideline
                                }
                            } else {
                                i2 = R.id.titleView
                            }
                        } else {
                            i2 = R.id.title_layout
                        }
                    } else {
                        i2 = R.id.subtitle_text
                    }
                } else {
                    i2 = R.id.second_button
                }
            } else {
                i2 = R.id.first_button
            }
        } else {
            i2 = R.id.imageView
        }
        // For example, a layout without bottomRoot passes ten lookups and then fails here, with a
        // message naming bottomRoot.
        val missingId2 = view.resources.getResourceName(i2)
        throw NullPointerException("Missing required view with ID: ".plus(missingId2))
    }

    /**
     * Writes the "shown" flag first, then wires the three clickable views. Each binding access is
     * null-safe, so a missing binding just leaves the views without listeners.
     */
    override fun i(view: View) {
        if (!TextUtils.isEmpty("OPEN_NOTIFICATION_TAG")) {
            // Any failure while initialising or writing storage is swallowed, so the dialog still
            // wires its buttons.
            try {
                // Double-checked initialisation. The outer test skips the lock once storage
                // exists, and the inner test stops a thread that waited on the lock from
                // initialising a second time.
                if (MmkvHolder.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.init()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                val mv = MmkvHolder.mmkv
                // Stores true under OPEN_NOTIFICATION_TAG as soon as the view is set up, before
                // any button is pressed.
                mv?.encode("OPEN_NOTIFICATION_TAG", true)
            } catch (e: Throwable) {
                // storage failures are ignored
            }
        }
        (binding as ImageButtonsBinding?)?.imageView?.setOnClickListener(ViewClickListener(this, 0))
        (binding as ImageButtonsBinding?)?.secondButton?.setOnClickListener(ActionClickListener(this, 2))
        (binding as ImageButtonsBinding?)?.firstButton?.let {
            // Debounced, so rapid repeated taps do not start several dismissals.
            // dismissAllowingStateLoss also works after the host has saved its state, where plain
            // dismiss would throw.
            ClickUtils.setDebouncedClickListener(it) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun j(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host becomes the listener only if it implements the interface; otherwise listener
        // keeps whatever value it had.
        if (context is OptInListener) {
            listener = context
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whichever control closed the dialog, and does nothing when no
        // listener is set.
        listener?.onResult(optedIn)
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists once super.onStart has run. Stretching it to fill both
        // dimensions gives the full-screen layout.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * The value handed to the listener on dismiss. It starts false, and no code in this class sets
     * it.
     */
    var optedIn: Boolean = false

    /**
     * Callback for the host, invoked once per dismissal with the optedIn value at that moment.
     */
    interface OptInListener {
        fun onResult(optedIn: Boolean)
    }
}
