/*
 * Handles the keyboard action on the search field: the query moves to the front of the screen's
 * history, which is saved and shown again; then the keyboard hides and the view model searches.
 */
package search

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.binding.SearchScreenBinding
import app.cloud.MmkvHolder
import base.BaseActivity.Companion.viewModel
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity

/**
 * The keyboard's search action: the query goes to the front of the history (stored under
 * key_search_history) and the search starts. An empty query does nothing.
 */
class SearchEditorActionListener(
    private val screen: SearchScreenBinding,
    private val activity: MyPDFDocSearchActivity
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val query = screen.searchInput.text?.toString()?.trim().orEmpty()
        // Returning true even here consumes the action, so the keyboard's default handling does
        // not run.
        if (query.isEmpty()) return true
        // Removing first keeps one copy: querying "a" with history [b, a] gives [a, b].
        activity.searchHistory.remove(query)
        activity.searchHistory.add(0, query)
        MmkvHolder.getInstance()?.encode("key_search_history", LinkedHashSet(activity.searchHistory))
        activity.searchAdapter.items.apply {
            clear()
            addAll(activity.searchHistory)
        }
        activity.searchAdapter.notifyDataSetChanged()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(screen.searchInput.windowToken, 0)
        // The searching state is set at once; the view model posts its results later from the IO
        // dispatcher.
        activity.setSearching(true)
        activity.viewModel<SearchViewModel>().search(query)
        return true
    }
}
