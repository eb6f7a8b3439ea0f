/*
 * A text view that paints its glyphs with a vertical linear gradient between two color resources.
 * The gradient is built once in the three-argument constructor, which the two-argument one
 * delegates to, and is attached to the text paint during layout.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lanlevio.document.reader.my.pdf.R

class GradientTextView : AppCompatTextView {
    private val gradient: LinearGradient

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int):super(context, attrs, defStyle){
        // Both colors are resolved once at construction, so they do not change later unless the
        // view is rebuilt.
        val startColor = ContextCompat.getColor(context, R.color.mtrl_fab_translation_z_pressed)
        val endColor = ContextCompat.getColor(context, R.color.mtrl_fab_translation_z_hovered_focused)
        // 创建 LinearGradient 对象
        gradient = LinearGradient(
            0f, 0f, 0f, 20f, // 渐变起始和结束坐标
            intArrayOf(startColor, endColor), // 渐变色数组
            floatArrayOf(0.0f, 1.0f), // 渐变位置数组
            Shader.TileMode.CLAMP // 渐变模式
        )
    }
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // The shader is set only on layouts where the size or position changed, which always
        // includes the first layout.
        if (changed) {
            // 设置 Shader
            getPaint().shader = gradient
        }
    }
}
