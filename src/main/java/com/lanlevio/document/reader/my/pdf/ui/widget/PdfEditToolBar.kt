/*
 * Inflates the bottom_sheet layout as its single child and attaches click actions to three icons,
 * the action button and the universalBottomSheet root, each action receiving this toolbar. The
 * host injects a ToolbarHandle through setToolbarHandle and calls updateButtons to reflect its
 * edit state.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BottomSheetBinding
import app.document.open.ClickUtils
import com.lanlevio.document.reader.my.pdf.R
import edit.ButtonClickAction
import edit.ImageClickAction
import edit.SecondImageAction
import edit.ThirdImageAction
import edit.ToolbarHandle
import subscription.ToolBarClickAction

open class PdfEditToolBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    /**
     * Null until setToolbarHandle is called; being internal, only this module can read or replace
     * it.
     */
    internal var handler: ToolbarHandle? = null
    /**
     * Bound in init; because the class is open, a subclass's initializers run only after this
     * binding exists.
     */
    private val binding: BottomSheetBinding

    init {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet, this, false)
        addView(view)
        binding = BottomSheetBinding.bind(view)
        // The icons and the button go through ClickUtils.setDebouncedClickListener, while
        // universalBottomSheet uses a plain setOnClickListener with ToolBarClickAction and the
        // argument 2.
        with(binding.iconTwo) {
            ClickUtils.setDebouncedClickListener(this, ImageClickAction(this@PdfEditToolBar))
        }
        with(binding.iconOne) {
            ClickUtils.setDebouncedClickListener(this, SecondImageAction(this@PdfEditToolBar))
        }
        with(binding.iconThree) {
            ClickUtils.setDebouncedClickListener(this, ThirdImageAction(this@PdfEditToolBar))
        }
        with(binding.actionButton) {
            ClickUtils.setDebouncedClickListener(this, ButtonClickAction(this@PdfEditToolBar))
        }
        with(binding.universalBottomSheet) {
            setOnClickListener(ToolBarClickAction(this@PdfEditToolBar, 2))
        }
    }

    /**
     * Forces the bar and its group visible, then enables iconOne (undo), iconTwo (redo) and actionButton (save)
     * from the flags. iconThree is left as it is.
     */
    fun updateButtons(hasUndo: Boolean, hasRedo: Boolean, hasChanges: Boolean) {
        visibility = VISIBLE
        with(binding) {
            group.visibility = VISIBLE
            iconOne.isEnabled = hasUndo
            iconTwo.isEnabled = hasRedo
            actionButton.isEnabled = hasChanges
        }
    }

    fun setToolbarHandle(handler: ToolbarHandle) {
        this.handler = handler
    }

}
