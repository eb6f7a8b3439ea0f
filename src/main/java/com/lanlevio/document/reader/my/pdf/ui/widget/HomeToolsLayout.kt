/*
 * A horizontal tool panel that inflates a row layout, looks up its sections and text fields, and
 * fills the text fields with per-type document counts. The constructor resolves each required
 * child by ID and throws at once if one is missing, then builds a TextRowBinding from the views
 * and sets a click listener on six sections. Each time the view is attached to a window,
 * getFilesInfo reads grouped counts from the document database on an IO thread and writes them to
 * four text fields on the main thread. The counts load only when storage permission is held and
 * the hosting context is an AppCompatActivity.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import app.ui.actions.ActionClickListener
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import app.binding.TextRowBinding
import app.cloud.PermissionChecks
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import app.dialog.ViewClickListener
import files.DeleteClickListener
import files.OpenClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import page.PageClickListener
import share.ShareClickListener

class HomeToolsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = DEFAULT_STATE) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val binding: TextRowBinding

    init {
        // Inflating with attachToRoot false returns the row's own root, which addView then makes
        // this layout's only child.
        val view = LayoutInflater.from(context).inflate(R.layout.text_row, this, false)
        addView(view)
        val id = R.id.text_row
        val linearLayoutCompat = view.findViewById<LinearLayoutCompat>(id)
            ?: throw missingView(view, id)
        val i = R.id.home_page_edit
        val linearLayoutCompat2 = view.findViewById<LinearLayoutCompat>(i) ?: throw missingView(view, i)
        val i2 = R.id.home_page_scan
        val linearLayoutCompat3 = view.findViewById<LinearLayoutCompat>(i2) ?: throw missingView(view, i2)
        val i3 = R.id.home_page_sign
        val linearLayoutCompat4 = view.findViewById<LinearLayoutCompat>(i3) ?: throw missingView(view, i3)
        val i4 = R.id.home_page_translate
        val linearLayoutCompat5 = view.findViewById<LinearLayoutCompat>(i4) ?: throw missingView(view, i4)
        val i5 = R.id.home_page_merge
        val linearLayoutCompat6 = view.findViewById<LinearLayoutCompat>(i5) ?: throw missingView(view, i5)
        val i6 = R.id.text_1
        val appCompatTextView = view.findViewById<AppCompatTextView>(i6) ?: throw missingView(view, i6)
        val i7 = R.id.text_2
        val appCompatTextView2 = view.findViewById<AppCompatTextView>(i7) ?: throw missingView(view, i7)
        val i8 = R.id.text_3
        val appCompatTextView3 = view.findViewById<AppCompatTextView>(i8) ?: throw missingView(view, i8)
        val i9 = R.id.text_4
        val appCompatTextView4 = view.findViewById<AppCompatTextView>(i9) ?: throw missingView(view, i9)
        
        // The cast assumes the root of R.layout.text_row is a LinearLayoutCompat; the argument
        // order must match TextRowBinding's constructor parameters.
        binding = TextRowBinding(
            view as LinearLayoutCompat,
            linearLayoutCompat, linearLayoutCompat2, linearLayoutCompat3,
            linearLayoutCompat4, linearLayoutCompat5, linearLayoutCompat6,
            appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4
        )

        // Set Listeners
        linearLayoutCompat2.setOnClickListener(PageClickListener(context, 5))
        // The numeric arguments are passed through as given to each listener's constructor.
        linearLayoutCompat6.setOnClickListener(ViewClickListener(context, 4))
        linearLayoutCompat.setOnClickListener(ActionClickListener(context, 4))
        linearLayoutCompat3.setOnClickListener(ShareClickListener(context, 1))
        linearLayoutCompat5.setOnClickListener(DeleteClickListener(context))
        linearLayoutCompat4.setOnClickListener(OpenClickListener(context, 0))
    }

    @SuppressLint("SetTextI18n")
    fun getFilesInfo() {
        val context = context
        // The is-check also smart-casts context, which gives access to the activity's
        // lifecycleScope; because that scope belongs to the activity, the query is cancelled when
        // the activity is destroyed.
        if (PermissionChecks.hasStoragePermission(context) && context is AppCompatActivity) {
            context.lifecycleScope.launch(Dispatchers.IO) {
                // The database query runs on Dispatchers.IO so it never blocks the UI thread.
                val groupCounts = DocumentDatabase.getInstance().getDocDao().groupCounts()
                // View text may only be changed on the main thread, so the results are handed back
                // to it before any field is written.
                withContext(Dispatchers.Main) {
                    // firstOrNull takes the first row whose type matches, so a duplicate type is
                    // ignored, and a type with no row yields null.
                    val pdf = groupCounts.firstOrNull { it.type == "PDF" }?.count
                    val excel = groupCounts.firstOrNull { it.type == "EXCEL" }?.count
                    val word = groupCounts.firstOrNull { it.type == "WORD" }?.count
                    val ppt = groupCounts.firstOrNull { it.type == "PPT" }?.count
                    // Mapping: textView2 is PDF, textView10 Excel, textView1 Word, textView3 PPT.
                    binding.textView2.text = if (pdf == null) "--" else "$pdf ${context.getString(R.string.ak_file)}"
                    binding.textView10.text = if (excel == null) "--" else "$excel ${context.getString(R.string.ak_file)}"
                    binding.textView1.text = if (word == null) "--" else "$word ${context.getString(R.string.ak_file)}"
                    binding.textView3.text = if (ppt == null) "--" else "$ppt ${context.getString(R.string.ak_file)}"
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the counts are queried again each time the view returns to a
        // window.
        getFilesInfo()
    }

    private fun missingView(view: View, id: Int): NullPointerException {
        // getResourceName turns the numeric ID into its resource name for the message.
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
