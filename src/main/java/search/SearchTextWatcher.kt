/*
 * Watches the search field and, once it is empty, clears the result adapter and swaps the result
 * list for the history container.
 */
package search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.SearchScreenBinding
import base.BaseActivity.Companion.binding
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity

/** Emptying the field drops the results and shows the history again. */
class SearchTextWatcher(private val activity: MyPDFDocSearchActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Any non-empty text leaves the current results as they are.
        if (!s.isNullOrEmpty()) return
        // The adapter is reached through a safe call, so while it is null only the views switch.
        activity.listAdapter?.updateItems(emptyList<Any>(), 5)
        activity.binding<SearchScreenBinding>().apply {
            resultList.visibility = View.GONE
            listContainer.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
