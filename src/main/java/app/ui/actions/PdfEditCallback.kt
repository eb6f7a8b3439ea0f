/*
 * Shows one square colour swatch per colour resource id. A tap stores that id in the view model's
 * topPaddingData, and the same value decides which swatch is marked selected when rows are bound.
 */
package app.ui.actions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.pdf.viewer.PdfViewModel

/**
 * The handle bar's pen colours: one swatch per colour resource; a tap makes it the pen colour
 * (PdfViewModel.topPaddingData holds the chosen colour resource).
 */
class PdfEditCallback(
    private val context: Context,
    private val colorIds: Array<Int>,
    private val viewModel: PdfViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = colorIds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Converts 32 dp to pixels; at density 2.0 a swatch is 64 by 64 px.
        val size = (32 * context.resources.displayMetrics.density).toInt()
        val view = View(context).apply { layoutParams = ViewGroup.LayoutParams(size, size) }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val id = colorIds[position]
        holder.itemView.setBackgroundColor(context.getColor(id))
        // Compares resource ids, not colour values. It is read only at bind time, and a tap sets
        // the value without rebinding any row itself.
        holder.itemView.isSelected = viewModel.topPaddingData.value == id
        holder.itemView.setOnClickListener { viewModel.topPaddingData.value = id }
    }
}
