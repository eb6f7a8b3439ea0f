/*
 * Builds a selection panel from the selection_panel layout, wires five checkable icons to action
 * objects, and lets the host show or hide its controls row, clear or restore the icons' states,
 * and refresh the attached PdfEditCallback. The animating flag links show() to the animation
 * callbacks: show() sets it, onAnimationEnd clears it, and onAnimationStart reads it to force the
 * controls row visible. The host supplies callback and handler from outside, and nothing here
 * creates them.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.SelectionPanelBinding
import app.document.open.ClickListener
import app.ui.actions.PdfEditCallback
import com.lanlevio.document.reader.my.pdf.R
import com.blankj.utilcode.util.ToastUtils
import edit.FifthIconAction
import edit.FirstIconAction
import edit.FourthIconAction
import edit.IconClickHandler
import edit.PdfEditHandler
import edit.SecondIconAction
import edit.ThirdIconAction
import edit.ToastUtilsProvider

class PdfEditHandleBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0),
    Animation.AnimationListener {

    /**
     * True from show() until the next onAnimationEnd; hide() leaves it untouched.
     */
    private var animating = false
    var callback: PdfEditCallback? = null
    val binding: SelectionPanelBinding
    /**
     * Read-only aliases: barBinding returns binding and adapter returns callback, so both follow
     * later reassignments.
     */
    val barBinding: SelectionPanelBinding get() = binding
    val adapter: PdfEditCallback? get() = callback
    /**
     * Java callers see getPdfEditHandler for this getter, which pairs with the separate
     * setPdfEditHandler method below.
     */
    @get:JvmName("getPdfEditHandler")
    var handler: PdfEditHandler? = null
    /**
     * Created on first access from ToastUtilsProvider(this), then cached for the bar's lifetime.
     */
    private val mToastUtils: ToastUtils by lazy(ToastUtilsProvider(this))

    override fun onAnimationEnd(animation: Animation?) {
        animating = false
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
        // A starting animation re-shows the controls row only between show() and onAnimationEnd;
        // at other times it leaves the row as hide() set it.
        if (animating) {
            binding.controlsRow.visibility = View.VISIBLE
        }
    }

    fun hide() {
        // Does nothing while the bar itself is not visible; only controlsRow is hidden, and the
        // bar keeps its own visibility.
        if (visibility != View.VISIBLE) {
            return
        }
        if (binding.controlsRow.visibility == View.VISIBLE) {
            binding.controlsRow.visibility = View.GONE
        }
    }

    fun reset() {
        // Unlike resetSelection(), this also shows the bar, sets secondCheckable's background to
        // primary_color_pro without touching its checked state, and marks the other four icons
        // selected after unchecking them.
        visibility = View.VISIBLE
        binding.secondCheckable.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color_pro))
        binding.thirdCheckable.isChecked = false
        binding.fourthCheckable.isChecked = false
        binding.fifthCheckable.isChecked = false
        binding.firstCheckable.isChecked = false
        binding.fourthCheckable.isSelected = true
        binding.fifthCheckable.isSelected = true
        binding.firstCheckable.isSelected = true
        binding.thirdCheckable.isSelected = true
    }

    fun show() {
        // Needs the bar to be visible already, as hide() does; animating is set first so a
        // starting animation keeps controlsRow visible.
        if (visibility != VISIBLE) {
            return
        }
        animating = true
        binding.controlsRow.visibility = VISIBLE
    }

    /** Unchecks the five tool icons. */
    fun resetSelection() {
        binding.firstCheckable.isChecked = false
        binding.secondCheckable.isChecked = false
        binding.thirdCheckable.isChecked = false
        binding.fourthCheckable.isChecked = false
        binding.fifthCheckable.isChecked = false
    }

    /** Redraws the colour list after an edit. */
    fun updateActions() {
        callback?.notifyDataSetChanged()
    }

    /** Entering edit mode starts with no tool chosen. */
    fun updateSaveButton() {
        resetSelection()
    }

    fun setPdfEditHandler(handle: PdfEditHandler) {
        handler = handle
    }

    companion object {
        val iconSizeIds: Array<Int> = arrayOf(
            R.color.notification_small_icon_size_as_large,
            R.color.notification_subtext_size,
            R.color.notification_top_pad,
            R.color.notification_top_pad_large_text,
            R.color.subtitle_corner_radius,
            R.color.subtitle_outline_width,
            R.color.subtitle_shadow_offset,
            R.color.subtitle_shadow_radius
        )
    }

    init {
        // The layout is inflated unattached and then added as the single child, so the binding is
        // bound to that root; binding must be assigned here because the property has no
        // initializer.
        val view = LayoutInflater.from(context).inflate(R.layout.selection_panel, this, false)
        addView(view)
        binding = SelectionPanelBinding.bind(view)
        val action = FirstIconAction(this)
        // The first, third, fourth and fifth icons route clicks through IconClickHandler together
        // with the bar, while the second passes its action to ClickListener directly.
        with(binding.firstCheckable) {
            setOnClickListener(ClickListener(this, IconClickHandler(this, action, this@PdfEditHandleBar)))
        }
        val action2 = SecondIconAction(this)
        with(binding.secondCheckable) {
            setOnClickListener(ClickListener(this, action2))
        }
        val action3 = ThirdIconAction(this)
        with(binding.thirdCheckable) {
            setOnClickListener(ClickListener(this, IconClickHandler(this, action3, this@PdfEditHandleBar)))
        }
        val action4 = FourthIconAction(this)
        with(binding.fourthCheckable) {
            setOnClickListener(ClickListener(this, IconClickHandler(this, action4, this@PdfEditHandleBar)))
        }
        val action5 = FifthIconAction(this)
        with(binding.fifthCheckable) {
            setOnClickListener(ClickListener(this, IconClickHandler(this, action5, this@PdfEditHandleBar)))
        }
    }
}
