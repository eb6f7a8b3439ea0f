/*
 * Text view that paints its glyphs with a left-to-right linear gradient between two colour
 * resources, installed on the text paint once layout reports a change.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lanlevio.document.reader.my.pdf.R

class SubscriptionGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val startColor = ContextCompat.getColor(context, R.color.mtrl_fab_min_touch_target)
    private val endColor = ContextCompat.getColor(context, R.color.mtrl_fab_elevation)
    /**
     * Built lazily on the first changed layout, so it spans that moment's measuredWidth and is
     * never rebuilt; at width 200 the end colour is reached at x 220, and CLAMP holds colours past
     * that.
     */
    private val linearGradient: LinearGradient by lazy {
        LinearGradient(
            0f,
            0f,
            measuredWidth * 1.1f,
            0f,
            intArrayOf(startColor, endColor),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            paint.shader = linearGradient
        }
    }
}
