/*
 * Vertical, non-reversed LinearLayoutManager whose layout pass catches any Exception thrown by
 * super.onLayoutChildren; Errors, which are not Exceptions, still propagate.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapLayoutLinearLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // layout failures are logged instead of crashing the list
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
