/*
 * Shows a star-rating dialog that sends high ratings to the Play Store and lower ones to an in-app
 * feedback screen. It also records in MMKV when the prompt was closed or answered. f validates the
 * layout and builds an ActionPanelBinding. h animates the stars and wires their clicks from that
 * binding. onClick either updates rating and the visible stars through setRating, or, for the
 * action button, reports the rating, opens the chosen screen and dismisses. The submitted flag
 * links onClick to onDismiss, which touches key_rating_show_time only when no rating was sent.
 * onCreate closes the dialog instead of restoring it after recreation.
 */
package app.dialog

import com.lanlevio.document.reader.my.pdf.R
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.arch.base.fragment.BaseDialogFragment
import app.binding.ActionPanelBinding
import androidx.viewbinding.ViewBindings
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import storage.MmkvInitializer
import com.lanlevio.document.reader.my.pdf.ui.setting.MyPDFFeedbackActivity
import com.google.android.material.button.MaterialButton
import com.tencent.mmkv.MMKV

class RatingDialog : BaseDialogFragment(null), View.OnClickListener {

    /**
     * Checks seventeen children in a fixed order and throws a NullPointerException naming the
     * first one that is absent. Only actionButton, iconView, the two layouts and the three text
     * views go into the binding, alongside the root; the imageView1–5 and menuView–menuView5
     * lookups only have to succeed. The root must be a LinearLayout, or the cast throws.
     */
    override fun f(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding {
        val view = inflater.inflate(R.layout.dialog_rating, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        // Set in exactly one else branch: the first lookup that returned null.
        val i2: Int
        val actionButton: MaterialButton? =
            ViewBindings.findChildViewById(view, R.id.actionButton)
        if (actionButton != null) {
            val imageView: ImageView? = ViewBindings.findChildViewById(view, R.id.imageView1)
            if (imageView != null) {
                val imageView2: ImageView? =
                    ViewBindings.findChildViewById(view, R.id.imageView2)
                if (imageView2 != null) {
                    val imageView3: ImageView? =
                        ViewBindings.findChildViewById(view, R.id.imageView3)
                    if (imageView3 != null) {
                        val imageView4: ImageView? =
                            ViewBindings.findChildViewById(view, R.id.imageView4)
                        if (imageView4 != null) {
                            val imageView5: ImageView? =
                                ViewBindings.findChildViewById(view, R.id.imageView5)
                            if (imageView5 != null) {
                                val menuView: ImageView? =
                                    ViewBindings.findChildViewById(view, R.id.menuView)
                                if (menuView != null) {
                                    val menuView2: ImageView? =
                                        ViewBindings.findChildViewById(view, R.id.menuView2)
                                    if (menuView2 != null) {
                                        val menuView3: ImageView? =
                                            ViewBindings.findChildViewById(view, R.id.menuView3)
                                        if (menuView3 != null) {
                                            val menuView4: ImageView? =
                                                ViewBindings.findChildViewById(view, R.id.menuView4)
                                            if (menuView4 != null) {
                                                val menuView5: ImageView? =
                                                    ViewBindings.findChildViewById(view, R.id.menuView5)
                                                if (menuView5 != null) {
                                                    val iconView: ImageView? =
                                                        ViewBindings.findChildViewById(view, R.id.iconView)
                                                    if (iconView != null) {
                                                        val centerDragLayout: ConstraintLayout? =
                                                            ViewBindings.findChildViewById(view, R.id.centerDragLayout)
                                                        if (centerDragLayout != null) {
                                                            val centerGuideline: ConstraintLayout? =
                                                                ViewBindings.findChildViewById(view, R.id.centerGuideline)
                                                            if (centerGuideline != null) {
                                                                val counterText: AppCompatTextView? =
                                                                    ViewBindings.findChildViewById(view, R.id.counterText)
                                                                if (counterText != null) {
                                                                    val subtitleText: AppCompatTextView? =
                                                                        ViewBindings.findChildViewById(view, R.id.subtitleText)
                                                                    if (subtitleText != null) {
                                                                        val titleText: AppCompatTextView? =
                                                                            ViewBindings.findChildViewById(view, R.id.titleText)
                                                                        if (titleText != null) {
                                                                            return ActionPanelBinding(
                                                                                view as LinearLayout,
                                                                                actionButton,
                                                                                iconView,
                                                                                centerDragLayout,
                                                                                centerGuideline,
                                                                                counterText,
                                                                                subtitleText,
                                                                                titleText
                                                                            )
                                                                        } else {
                                                                            i2 = R.id.titleText
                                                                        }
                                                                    } else {
                                                                        i2 = R.id.subtitleText
                                                                    }
                                                                } else {
                                                                    i2 = R.id.counterText
                                                                }
                                                            } else {
                                                                i2 = R.id.centerGuideline
                                                            }
                                                        } else {
                                                            i2 = R.id.centerDragLayout
                                                        }
                                                    } else {
                                                        i2 = R.id.iconView
                                                    }
                                                } else {
                                                    i2 = R.id.menuView5
                                                }
                                            } else {
                                                i2 = R.id.menuView4
                                            }
                                        } else {
                                            i2 = R.id.menuView3
                                        }
                                    } else {
                                        i2 = R.id.menuView2
                                    }
                                } else {
                                    i2 = R.id.menuView
                                }
                            } else {
                                i2 = R.id.imageView5
                            }
                        } else {
                            i2 = R.id.imageView4
                        }
                    } else {
                        i2 = R.id.imageView3
                    }
                } else {
                    i2 = R.id.imageView2
                }
            } else {
                i2 = R.id.imageView1
            }
        } else {
            i2 = R.id.actionButton
        }
        // For example, if imageView3 is missing, actionButton, imageView1 and imageView2 pass, and
        // the message names imageView3.
        val missingId2 = view.resources.getResourceName(i2)
        throw NullPointerException("Missing required view with ID: ".plus(missingId2))
    }

    /**
     * Runs only when the binding is present. It starts the entrance animation on every left-panel
     * child and routes clicks from both panels and the action button to onClick.
     */
    override fun h(view: View) {
        (binding as ActionPanelBinding?)?.let { panel ->
            // set animation for star.
            panel.leftPanel.let {
                for (i in 0 until it.childCount) {
                    val child = it.getChildAt(i)
                    // Scales each child from zero to full size around its own centre, since both
                    // pivots are 0.5 relative to the view itself.
                    val animation: Animation = ScaleAnimation(
                        0f, 1f, 0f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f
                    )
                    // Staggers the stars: child i starts 150·i ms late and runs for 500 ms. With
                    // five children, the last one begins at 600 ms and finishes at 1100 ms.
                    animation.startOffset = 150L * i
                    animation.duration = 500
                    // Decelerating, so each star grows quickly at first and settles gently at full
                    // size.
                    animation.interpolator = DecelerateInterpolator()
                    child.startAnimation(animation)
                    // Every left-panel child becomes clickable, and a tap on one sets rating to
                    // its position plus one.
                    child.setOnClickListener(this)
                }
            }
            panel.rightPanel.let {
                for (i in 0 until it.childCount) {
                    val child = it.getChildAt(i)
                    // Only the first five right-panel children accept clicks, matching the i < 5
                    // test in onClick.
                    if (i < 5) {
                        child.setOnClickListener(this)
                    }
                }
            }
            panel.actionButton.setOnClickListener(this)
        }
    }

    @JvmField
    var rating: Int = 1

    /**
     * Set when the action button is pressed. onDismiss reads it to skip its own update of
     * key_rating_show_time.
     */
    var submitted = false

    /**
     * Splits clicks into two cases: the action button submits, and any other view is checked
     * against the two star panels. The check compares references with ===, so only the exact bound
     * button counts as a submit. Does nothing if the binding is null.
     */
    override fun onClick(v: View?) {
        (binding as ActionPanelBinding?)?.let { panel ->
            if (v === panel.actionButton) {
                // Set before the activity check, so it is true even when there is no activity and
                // nothing else in this branch runs.
                submitted = true
                activity?.let {
                    // The rating is reported as its decimal string, for example "4" for four
                    // stars.
                    EventReporter.reportEvent("evaluate_report", "$rating")
                    // A rating of five or more goes to the store; ratings from 1 to 4 open the
                    // feedback activity.
                    if (rating >= 5) {
                        var processCount = 0
                        val packageName: String = it.packageName
                        var googlemarket = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                        try {
                            val list: List<ResolveInfo> =
                                it.packageManager.queryIntentActivities(googlemarket, 0)

                            for (info in list) {
                                var pkgName = ""
                                pkgName = info.activityInfo.applicationInfo.packageName
                                if (pkgName == "com.android.vending") { // 找到了googleplay
                                    val comp = ComponentName(
                                        pkgName, info.activityInfo.name
                                    )
                                    // NEW_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP open the store
                                    // in its own task instead of on top of this app's back stack.
                                    googlemarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    googlemarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                                    googlemarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    googlemarket.component = comp
                                    it.startActivity(googlemarket)
                                    // Marks success. processCount stays 0 when no entry matches or
                                    // when the query or the launch throws, and that sends control
                                    // into the web fallback.
                                    processCount = 1
                                    break
                                }
                            }
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                        if (processCount == 0) { // 没找到googleplay
                            // Fallback to the store's https page for the same package id, handed
                            // to any app that can view the link.
                            googlemarket = Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=$packageName"
                                )
                            )
                            googlemarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            try {
                                it.startActivity(googlemarket)
                            } catch (e: Throwable) {
                                // A second fallback names one specific browser activity. If that
                                // component is also absent, the error is only printed and the
                                // dialog still closes.
                                try {
                                    // 尝试打开google网页
                                    googlemarket.setClassName(
                                        "com.android.browser",
                                        "com.android.browser.BrowserActivity"
                                    )
                                    it.startActivity(googlemarket)
                                } catch (e1: Throwable) {
                                    e1.printStackTrace()
                                }
                            }
                        }
                    } else {
                        // Ratings below five open the feedback activity, which is a screen inside
                        // this app.
                        it.startActivity(
                            Intent(
                                it, MyPDFFeedbackActivity::class.java
                            )
                        )
                    }

                    if (!TextUtils.isEmpty("key_rating_show_time")) {
                        // Storage errors are swallowed, so dismiss below still runs after a failed
                        // write.
                        try {
                            // Same double-checked initialisation as elsewhere: the lock is taken
                            // only while storage is still missing.
                            if (MmkvHolder.mmkv == null) {
                                synchronized(MmkvInitializer::class.java) {
                                    if (MmkvHolder.mmkv == null) {
                                        MmkvInitializer.init()
                                        MmkvHolder.mmkv = MMKV.defaultMMKV()
                                    }
                                }
                            }
                            val mv = MmkvHolder.mmkv
                            // Any submission stores -1 under key_rating_show_time, whatever the
                            // rating and whichever screen opened.
                            mv?.encode("key_rating_show_time", -1L)
                        } catch (e: Throwable) {
                            // storage failures are ignored
                        }
                    }
                    // Dismissal comes last, after submitted is true, so onDismiss leaves the
                    // stored -1 in place.
                    dismiss()
                }
            } else {
                // Every click other than the action button lands here. The button is enabled and
                // descText and iconView are hidden, even when the clicked view turns out not to be
                // a star.
                panel.actionButton.isEnabled = true
                panel.descText.visibility = View.INVISIBLE
                panel.iconView.visibility = View.INVISIBLE
                panel.leftPanel.let {
                    // Scans the left panel for the tapped view by reference; its zero-based index
                    // plus one becomes the new rating.
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i)
                        if (child === v) {
                            rating = i + 1
                            setRating(rating)
                            break
                        }
                    }
                }
                panel.rightPanel.let {
                    // A right-panel tap counts only among the first five children; for example,
                    // the third child gives rating 3. Both panels are scanned, but a view has one
                    // parent, so at most one loop can match.
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i)
                        if (child === v && i < 5) {
                            rating = i + 1
                            setRating(rating)
                            break
                        }
                    }
                }

            }
        }
    }

    /**
     * Shows the first `stars` children of the left panel and hides the rest. INVISIBLE keeps their
     * space, so the row does not shift. For example, stars = 3 over five children leaves indices
     * 0–2 visible and 3–4 hidden. A value of 5 or more also switches counterText and titleText to
     * their full-rating strings.
     */
    fun setRating(stars: Int) {
        (binding as ActionPanelBinding?)?.let { panel ->
            panel.leftPanel.let { container ->
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i)
                    if (i >= stars) {
                        child.visibility = View.INVISIBLE
                    } else {
                        child.visibility = View.VISIBLE
                    }
                }
            }
            // Both texts use the same threshold as the store branch in onClick, so the wording
            // changes exactly where the destination does.
            panel.counterText.text =
                getString(if (stars >= 5) R.string.rating_full else R.string.rating)
            panel.titleText.text =
                getString(if (stars >= 5) R.string.rating_title_full else R.string.rating_title)
        }


    }

    /**
     * A non-null saved state means the fragment is being recreated, for example after rotation or
     * process restore, so the dialog closes at once instead of reappearing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    /**
     * Updates the stored value only when the action button was not pressed. A stored 0 becomes the
     * current time in milliseconds; any other value, such as an earlier timestamp, is replaced by
     * -1. For example, the first unanswered close records its time, and a later unanswered close
     * writes the same -1 a submission writes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!submitted) {
            val time: Long = MmkvHolder.getLong("key_rating_show_time")
            if (time == 0L) {
                // putLong takes the value first and the key second, the reverse of encode above.
                MmkvHolder.putLong(System.currentTimeMillis(), "key_rating_show_time")
            } else {
                MmkvHolder.putLong(-1, "key_rating_show_time")
            }

        }
    }
}
