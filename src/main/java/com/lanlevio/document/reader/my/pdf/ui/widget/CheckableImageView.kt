/*
 * An image view that acts as a Checkable: it keeps one boolean and, whenever that value changes,
 * rebuilds its drawable state so that any state list on the image or background can react to
 * android.R.attr.state_checked.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class CheckableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), Checkable {
    /**
     * Starts unchecked; only setChecked writes it, and toggle goes through setChecked so the
     * refresh logic runs in one place.
     */
    private var checked // 默认为 false
        = false

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        // 切换选中状态
        setChecked(!checked)
    }

    override fun setChecked(checked: Boolean) {
        // Skipping equal values avoids rebuilding the drawable state when nothing would change.
        if (this.checked == checked) {
            // 如果状态未改变，直接返回
            return
        }
        // 设置新的选中状态
        this.checked = checked
        // 触发 onCreateDrawableState 方法以更新 Drawable 状态
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // 添加一个额外的状态值，用于检查是否选中
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            // 如果选中，则合并自定义的 CHECKED 状态到当前的 Drawable 状态
            mergeDrawableStates(drawableState, CHECKED_STATE)
        }
        return drawableState
    }

    companion object {
        // 静态常量，用于定义 CHECKED 状态
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
