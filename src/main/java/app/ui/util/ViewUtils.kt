/*
 * View helpers for debounced clicks, system bar setup through WindowCompat and
 * WindowInsetsControllerCompat, list filtering and dp-to-pixel conversion. setSystemBarsAppearance
 * changes the window layout at once. It applies insets controller changes only once the decor view
 * is attached, waiting on a one-time attach listener if it is not yet attached.
 */
package app.ui.util

import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.internal.Ref

object ViewUtils {

    fun setDebouncedClickListener(view: View, action: Function1<View, Unit>) {
        // Each call makes its own holder, so views registered separately never throttle each
        // other.
        val holder = Ref.LongRef() // holds the last click timestamp
        val debounce = DebouncedClickListener(holder, 500L, action)
        view.setOnClickListener(debounce)
    }

    fun setSystemBarsAppearance(window: Window, lightStatusBar: Boolean, lightNavBar: Boolean) {
        // The cutout mode is set only on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            if (lightStatusBar) {
                window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } else {
                window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
            }
        }
        val notLightStatusBar = !lightStatusBar
        // When lightStatusBar is true, the decor stops fitting system windows, so content is laid
        // out under the bars.
        WindowCompat.setDecorFitsSystemWindows(window, notLightStatusBar)
        // A color of 0 is fully transparent.
        window.statusBarColor = 0
        window.navigationBarColor = 0

        val attachTarget = window.decorView
        val isAttached = attachTarget.isAttachedToWindow

        if (isAttached) {
            applyAppearance(window, lightStatusBar, lightNavBar)
        } else {
            attachTarget.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself first, so the appearance is applied only once.
                    attachTarget.removeOnAttachStateChangeListener(this)
                    applyAppearance(window, lightStatusBar, lightNavBar)
                }
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    private fun applyAppearance(
        window: Window,
        lightStatusBar: Boolean,
        lightNavBar: Boolean
    ) {
        val decor = window.decorView
        val wic = WindowInsetsControllerCompat(window, decor)
        // A true lightStatusBar hides inset type 1, and also type 2 when lightNavBar is true. A
        // false value shows them again.
        if (lightStatusBar) {
            wic.hide(1)
            if (lightNavBar) wic.hide(2)
            // Hidden bars come back for a short time when the user swipes.
            wic.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            wic.show(1)
            if (lightNavBar) wic.show(2)
        }
    }

    /**
     * Nulls are always removed but never set the result. For example, [null, "a"] with a condition
     * that is always false leaves ["a"] and returns false.
     */
    fun ArrayList<Any?>.removeAllMatching(condition: Function1<Any?, Boolean>): Boolean {
        var removed = false
        val iterator = iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item == null) {
                iterator.remove()
                continue
            }
            if (condition(item)) {
                iterator.remove()
                removed = true
            }
        }
        return removed
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28. Any
     * exception while reading the density returns 0.
     */
    fun dpToPxOrZero(dp: Int, view: View): Int {
        return try {
            val density = view.resources.displayMetrics.density
            (dp * density + 0.5f).toInt()
        } catch (_: Exception) {
            0
        }
    }

    /**
     * Uses the same rounding as dpToPxOrZero, but lets exceptions from the context's resources
     * propagate.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
