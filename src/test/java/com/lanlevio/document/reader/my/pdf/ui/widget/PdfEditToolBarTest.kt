/*
 * Builds the edit toolbar on its own, attaches a handle that records each callback by name, and
 * checks that updateButtons sets the enabled state of undo and redo while all four buttons reach
 * the handle in the order they are clicked.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.view.ContextThemeWrapper
import android.view.View
import com.lanlevio.document.reader.my.pdf.R
import edit.ToolbarHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfEditToolBarTest {
    @Test
    fun buttonsReachTheReaderAndFollowTheEditState() {
        val calls = ArrayList<String>()
        // The toolbar is built from a MaterialComponents theme wrapper instead of the bare
        // application context, so it has a Material theme to inflate against.
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val bar = PdfEditToolBar(themed, null)
        bar.setToolbarHandle(object : ToolbarHandle {
            override fun onUndo() { calls += "undo" }
            override fun onRedo() { calls += "redo" }
            override fun onSave() { calls += "save" }
            override fun onEditBack() { calls += "back" }
        })
        // Undo should be enabled and redo disabled; hasChanges is passed but has no assertion
        // here.
        bar.updateButtons(hasUndo = true, hasRedo = false, hasChanges = true)
        val undo = bar.findViewById<View>(R.id.iconOne)!!
        val redo = bar.findViewById<View>(R.id.iconTwo)!!
        assertTrue(undo.isEnabled)
        assertFalse(redo.isEnabled)
        undo.performClick()
        // performClick calls the click listener even on a disabled view, so the disabled redo
        // still reaches the handle and is recorded.
        redo.performClick()
        bar.findViewById<View>(R.id.actionButton)!!.performClick()
        bar.findViewById<View>(R.id.icon)!!.performClick()
        // The list is in click order, which also shows that each button is wired to its own
        // callback.
        assertEquals(listOf("undo", "redo", "save", "back"), calls)
    }
}
