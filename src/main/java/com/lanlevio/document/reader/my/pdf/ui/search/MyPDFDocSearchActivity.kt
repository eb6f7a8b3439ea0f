/*
 * Shows a search screen with two lists: a wrapping set of past queries loaded from MMKV when the
 * activity object is built, and a list of matching documents. Tapping a past query copies it into
 * the input. Typing and editor actions go to SearchTextWatcher and SearchEditorActionListener.
 * setSearching(true) shows resultsGroup and clears stale rows. Each emission of SearchViewModel's
 * results LiveData undoes that through setSearching(false), then shows either the empty container
 * or the result list.
 */
package com.lanlevio.document.reader.my.pdf.ui.search

import app.adapter.DocumentAdapter
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import base.BaseActivity
import app.cloud.MmkvHolder
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import com.blankj.utilcode.util.Utils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.tencent.mmkv.MMKV
import app.binding.SearchScreenBinding
import app.binding.TwoLabelBinding
import app.dialog.ActionClickListener
import app.dialog.ViewClickListener
import listener.BackClickListener
import search.DocumentItemListener
import search.SearchEditorActionListener
import search.SearchTextWatcher
import search.SearchViewModel
import docmodel.DocItem
import storage.MmkvInitializer
import util.KeyboardResultReceiver

/**
 * Docs search
 *
 */
class MyPDFDocSearchActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set only in initViews and null before it, so setSearching and the results observer call it
     * with ?.
     */
    var listAdapter: DocumentAdapter? = null
    /**
     * Filled once while the activity object is built. It stays empty if MMKV cannot be opened or
     * if reading throws, because the catch swallows every Throwable.
     */
    @JvmField
    val searchHistory = arrayListOf<String>().also {
        var lastSearch: Set<String> = LinkedHashSet()
        if (!TextUtils.isEmpty("key_search_history")) {
            try {
                // MMKV is created lazily on first access
                if (MmkvHolder.mmkv == null) {
                    // Double-checked lock so that only one thread runs initialize and assigns the
                    // shared MmkvHolder.mmkv; the inner check skips a second setup if another
                    // thread finished it while this one waited.
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.initialize()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                val mmkv = MmkvHolder.mmkv
                if (mmkv != null) {
                    // A missing key returns the empty LinkedHashSet default, and a null result is
                    // also turned into an empty set.
                    lastSearch = mmkv.decodeStringSet(
                        "key_search_history", LinkedHashSet(), LinkedHashSet::class.java
                    ) ?: LinkedHashSet()
                }
            } catch (_: Throwable) {
            }
        }
        it.addAll(lastSearch)
    }
    lateinit var searchAdapter: SearchResultAdapter

    override fun inflateBinding(): ViewBinding = SearchScreenBinding.inflate(layoutInflater)

    override fun initViews() {
        binding<SearchScreenBinding>().apply screen@{
            recentList.apply {

                // Flexbox lets history entries sit side by side from the left and wrap to a new
                // row when one fills.
                val lm = FlexboxLayoutManager(this@MyPDFDocSearchActivity).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    justifyContent = JustifyContent.FLEX_START
                }
                layoutManager = lm
                // The adapter copies searchHistory at this moment, so entries added to the
                // activity's list later do not appear until the adapter's own items change.
                val adapter = SearchResultAdapter(
                    searchHistory,
                    object : SearchResultAdapter.OnHistoryClickListener {
                        // Puts the cursor after the last character, so a 6-letter query leaves it
                        // at position 6.
                        override fun onHistoryItemClick(query: String) {
                            searchInput.apply {
                                setText(query)
                                setSelection(query.length)
                            }
                        }
                    })
                searchAdapter = adapter
                setAdapter(adapter)
            }

            clearIcon.setOnClickListener(ActionClickListener(this@MyPDFDocSearchActivity, 2))
            backIcon.apply {
                setOnClickListener(BackClickListener(this@screen, 4))
                // Starts disabled; setSearching(false) enables it, and setSearching also swaps its
                // drawable between the search and clear icons.
                isEnabled = false
            }
            searchIcon.setOnClickListener(ViewClickListener(this@MyPDFDocSearchActivity, 3))
            searchInput.apply {
                addTextChangedListener(SearchTextWatcher(this@MyPDFDocSearchActivity))
                setOnEditorActionListener(
                    SearchEditorActionListener(
                        this@screen, this@MyPDFDocSearchActivity
                    )
                )
            }
            resultList.apply {
                // Keeps up to 7 off-screen rows built and turns off change animations, so
                // updateItems redraws rows in place without a cross-fade.
                setItemViewCacheSize(7)
                setHasFixedSize(true)
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                val lm = WrapLayoutLinearLayoutManager(context)
                layoutManager = lm
                val listener = DocumentItemListener(this@MyPDFDocSearchActivity)
                val adapter = DocumentAdapter(this@MyPDFDocSearchActivity, 5, listener)
                listAdapter = adapter
                setAdapter(adapter)
            }
            // Runs only when the starting intent asks for it. KeyboardResultReceiver gets
            // showSoftInput's result on a Handler bound to this thread's looper.
            if (intent.getBooleanExtra("key_show_keyboard", false)) {
                (Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.apply {
                    searchInput.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        requestFocus()
                        val handler = Handler()
                        showSoftInput(
                            this,
                            0, KeyboardResultReceiver(handler)
                        )
                        toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
                    }
                }
            }
        }
    }

    /**
     * Set searching
     *
     * @param searching Searching or not
     */
    fun setSearching(searching: Boolean) {
        binding<SearchScreenBinding>().apply {
            backIcon.isEnabled = !searching
            backIcon.setImageResource(if (searching) R.drawable.search_ic else R.drawable.ic_search_clear)
            // Starting a search shows resultsGroup, hides both the result list and the empty
            // container, and empties the adapter, so old matches are not visible while a new
            // search runs.
            if (searching) {
                resultsGroup.visibility = View.VISIBLE
                resultList.visibility = View.GONE
                listContainer.visibility = View.GONE
                listAdapter?.updateItems(emptyList<DocItem>(), 5)
            }
        }
    }

    override fun observeSearchResults() {
        super.observeSearchResults()
        // Every emission hides resultsGroup and picks one view: an empty list shows listContainer,
        // a non-empty one shows resultList. Either way the adapter then receives the items.
        viewModel<SearchViewModel>().results.observe(this) {
            // The search has ended: the clear icon turns on.
            setSearching(false)
            binding<SearchScreenBinding>().apply {
                resultsGroup.visibility = View.GONE
                if (it.isEmpty()) {
                    listContainer.visibility = View.VISIBLE
                    resultList.visibility = View.GONE
                } else {
                    listContainer.visibility = View.GONE
                    resultList.visibility = View.VISIBLE
                }
                listAdapter?.updateItems(it, 5)
            }
        }
    }

    /**
     * Search history
     *
     */
    class SearchResultAdapter(
        searchHistory: ArrayList<String>, val listener: OnHistoryClickListener
    ) : RecyclerView.Adapter<SearchResultAdapter.SearchItemHolder>() {

        /**
         * This adapter's own copy of the history. Binding and click lookup both index into it, so
         * its size is what getItemCount reports.
         */
        @JvmField
        val items = arrayListOf<String>().also { it.addAll(searchHistory) }

        interface OnHistoryClickListener {

            fun onHistoryItemClick(query: String)
        }

        inner class SearchItemHolder(val binding: TwoLabelBinding) :
            RecyclerView.ViewHolder(binding.root) {

            init {
                binding.root.setOnClickListener {
                    // The position is read when the tap happens, not when the holder is created,
                    // so a recycled holder reports the query it shows at that moment.
                    val query = items[adapterPosition]
                    listener.onHistoryItemClick(query)
                }
            }
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: SearchItemHolder, position: Int) {
            // Only labelOne gets the query; the other label in TwoLabelBinding keeps whatever the
            // inflated layout holds.
            holder.binding.labelOne.text = items[position]
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): SearchItemHolder = SearchItemHolder(
            TwoLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
