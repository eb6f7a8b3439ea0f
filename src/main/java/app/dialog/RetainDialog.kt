/*
 * Shows a retention offer whose countdown comes from a shared ViewModel. Factory.newInstance packs
 * the product text, subscription source and finish-page flag into arguments. bindViews reads them
 * to pick the title, report events and wire both buttons. onCreate clears an expired stored offer
 * start, then creates ObservableStateViewModel and launches CountdownCoroutine. bindViews observes
 * the ViewModel's loading, title and hint values to show the countdown.
 */
package app.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.lanlevio.document.reader.my.pdf.R
import app.ui.util.throttledClick
import app.binding.ListHeaderBinding2
import app.cloud.EventReporter
import app.cloud.MmkvHolder
import app.ui.actions.TextHolder
import eventbus.FlowBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RetainDialog : BaseDialogFragment<ListHeaderBinding2>(null) {

    /**
     * Set in onCreate; if it is still null when bindViews runs, no countdown observers are
     * attached.
     */
    private var viewModel: ObservableStateViewModel? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attach: Boolean
    ): ListHeaderBinding2 = ListHeaderBinding2.inflate(inflater, container, attach)

    override fun bindViews(view: View) {
        // Missing arguments fall back to false and empty strings, so the non-finish title and an
        // empty footer are shown.
        val isFinishPage = arguments?.getBoolean("IS_FINISH_PAGE_TAG", false) ?: false
        val productDesc = arguments?.getString("PRODUCT_DESC_TAG") ?: ""
        val subscriptionSource = arguments?.getString("SUBSCRIPTION_SOURCE") ?: ""
        EventReporter.reportEvent("vip_retain_show", subscriptionSource)
        binding?.apply {
            if (isFinishPage) {
                titleText.text = getString(R.string.Exit_Ultra_Deals)
            } else {
                titleText.text = getString(R.string.Close_Premium_Benefits)
            }
            footerText.text = productDesc
            titleText.throttledClick {
                if (isFinishPage) {
                    EventReporter.reportEvent("vip_retain_close", "exit")
                    dismiss()
                    // On the finish page, closing the offer also ends the hosting activity, not
                    // only the dialog.
                    activity?.let {
                        it.finish()
                    }
                } else {
                    EventReporter.reportEvent("vip_retain_close", "cancel_sub")
                    dismiss()
                }
            }
            actionButton.throttledClick {
                dismiss()
                // The event carries the subscription source and is posted under TextHolder's class
                // name, so collectors of that key receive it.
                val event = TextHolder(arguments?.getString("SUBSCRIPTION_SOURCE") ?: "")
                val subscriptionEvent = FlowBus.instance()
                subscriptionEvent.post(event, TextHolder::class.java.name)
            }
        }
        try {
            val descStr = getString(R.string.save_50_for_one_year)
            // The index stays valid after replacement because the text before the placeholder is
            // unchanged, so " 50% " spans startIndex to startIndex + 5. Without the placeholder,
            // summaryText keeps its layout text.
            val startIndex = descStr.indexOf("$1")
            if (startIndex != -1) {
                val descUltraText = descStr.replace("$1", " 50% ")
                val spannable = SpannableString(descUltraText)
                // Highlight the inserted " 50% " (5 characters)
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F12046")),
                    startIndex,
                    startIndex + 5,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding?.summaryText?.text = spannable
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // CountdownCoroutine sets loading to false once the offer has expired, which hides the
        // countdown container.
        viewModel?.let { viewModel ->
            viewModel.loading.observe(this) { value ->
                if (value != null) {
                    binding?.container?.visibility = if (value) View.VISIBLE else View.GONE
                }
            }
            viewModel.title.observe(this) { value ->
                if (value != null) {
                    binding?.detailText?.text = value
                }
            }
            viewModel.hint.observe(this) { value ->
                if (value != null) {
                    binding?.badgeText?.text = value
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // A dialog restored after recreation dismisses itself, but the rest of onCreate still
            // runs.
            dismiss()
        }
        // An expired offer is cleared, so this dialog starts a new 15-minute one.
        if (System.currentTimeMillis() - MmkvHolder.getLong("cabZVD2w") >= 900_000) {
            MmkvHolder.remove("cabZVD2w")
        }
        // The countdown runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
        viewModel = ViewModelProvider(this).get(ObservableStateViewModel::class.java).also { viewModel ->
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                CountdownCoroutine(viewModel)
            }
        }
    }

    companion object {
        internal const val ZERO = 0
    }

    class Factory {
        companion object {
            fun newInstance(
                productDesc: String,
                subscriptionSource: String,
                isFinishPage: Boolean
            ): RetainDialog {
                val bundle = Bundle()
                bundle.putBoolean("IS_FINISH_PAGE_TAG", isFinishPage)
                bundle.putString("PRODUCT_DESC_TAG", productDesc)
                bundle.putString("SUBSCRIPTION_SOURCE", subscriptionSource)
                return RetainDialog().apply {
                    arguments = bundle
                }
            }
        }
    }
}
