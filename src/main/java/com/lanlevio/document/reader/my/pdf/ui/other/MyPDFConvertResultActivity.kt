/*
 * Shows conversion results in a list and passes conversion progress on to that list. initData adds
 * the activity to the listener collection of the shared ConvertTaskManager, and onDestroy removes
 * it. initData also observes the view model's convertResults and builds a new adapter for each
 * emitted list. setupViews stores the binding's recycler view in resultRecyclerView. Both the
 * observer and onConvertProgress skip their work while that field is still null. Progress
 * callbacks are wrapped in ProgressUpdate runnables and queued on the recycler view.
 */
package com.lanlevio.document.reader.my.pdf.ui.other

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ak.ClickUtil
import c8.ConvertResultViewModel
import c8.ProgressUpdate
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.widget.WrapLayoutLinearLayoutManager
import app.adapter.ConvertResultAdapter
import n7.BaseActivity
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.ConvertResultBinding
import app.convert.ConvertItem
import app.convert.ConvertTaskManager
import y7.ConvertResultListener

class MyPDFConvertResultActivity : BaseActivity(), View.OnClickListener, ConvertResultListener {
    override fun viewModelClass() = ConvertResultViewModel::class.java

    var resultRecyclerView: RecyclerView? = null

    override fun initData() {
        super.initData()
        // This registration must be paired with the removal in onDestroy; otherwise the shared
        // manager keeps calling back into, and holding, a destroyed activity.
        ConvertTaskManager.instance().listeners.add(this)
        // The same layout manager instance is reused on every emission instead of being created
        // again for each list.
        val layoutManager = WrapLayoutLinearLayoutManager(this)
        (binding as ConvertResultBinding).button.setOnClickListener(this)
        (viewModel as ConvertResultViewModel).convertResults.observe(
            this,
            Observer<List<ConvertItem>> { results ->
                if (resultRecyclerView == null) return@Observer
                resultRecyclerView!!.setHasFixedSize(true)
                resultRecyclerView!!.layoutManager = layoutManager
                // Each emission replaces the adapter with a new one over the full list, so the
                // whole list is rebound rather than updated item by item.
                resultRecyclerView!!.adapter = ConvertResultAdapter(
                    results,
                    this@MyPDFConvertResultActivity
                )
            })
    }

    override fun inflateBinding(): ViewBinding {
        val root =
            layoutInflater.inflate(R.layout.overlay_widget_float_screen_record, null, false)
        // missingId always holds the ID currently being looked up, so the exception names the
        // first absent view in the order action_bar, back_button, recycler_view; the action bar is
        // required but is not stored in the binding.
        var missingId = R.id.action_bar
        val actionBar = ViewBindings.findChildViewById(root, R.id.action_bar) as LinearLayout?
        if (actionBar != null) {
            missingId = R.id.back_button
            val button = ViewBindings.findChildViewById(root, R.id.back_button) as AppCompatImageView?
            if (button != null) {
                missingId = R.id.recycler_view
                val recyclerView =
                    ViewBindings.findChildViewById(root, R.id.recycler_view) as RecyclerView?
                if (recyclerView != null) {
                    return ConvertResultBinding(
                        root as ConstraintLayout,
                        button,
                        recyclerView
                    )
                }
            }
        }

        // getResourceName returns the fully qualified name, such as package:id/name, which makes
        // the error message readable.
        val resName: String = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resName)
    }

    override fun onDestroy() {
        ConvertTaskManager.instance().listeners.remove(this)
        super.onDestroy()
    }

    override fun setupViews() {
        resultRecyclerView = (binding as ConvertResultBinding).recyclerView
    }

    override fun onConvertProgress(i: Int, convertItem: ConvertItem) {
        if (resultRecyclerView != null) {
            // post queues the update on the view's message queue, so it runs on the main thread
            // after the current work finishes.
            resultRecyclerView!!.post(ProgressUpdate(this, i, convertItem))
        }
    }

    override fun onClick(view: View?) {
        // Taps that ClickUtil reports as too close to a previous one are ignored, so the activity
        // cannot be finished twice.
        if (ClickUtil.isFastClick()) return
        when (view?.id) {
            R.id.back_button -> finish()
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
