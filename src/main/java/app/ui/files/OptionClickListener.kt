/*
 * Handles two kinds of clicks. Kind 0 is the download-to-other row of the cloud file detail
 * dialog: it dismisses the dialog and, unless the usage-limit flag is true, opens the cloud share
 * screen with the entity under CLOUD_FILE_ENTITY_TAG. Any other kind is a plan card on the
 * subscription screen: it makes the clicked card the only selected one and stores the chosen
 * product in that screen's ViewModel. What target, data and extra hold depends on kind, and each
 * is cast to match.
 */
package app.ui.files

import android.content.Intent
import android.view.View
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudShareActivity
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import com.blankj.utilcode.util.ToastUtils
import app.binding.SubscriptionBinding
import app.binding.PlanItemBinding
import app.billing.ProductItem
import app.cloud.EventReporter
import app.model.CloudEntity
import login.ui.LoginSession

class OptionClickListener(
    private val target: Any,
    private val data: Any,
    private val extra: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as CloudFileDetailFragment
                val v = data as View
                val entity = extra as CloudEntity
                fragment.dismissAllowingStateLoss()
                EventReporter.reportEventWithoutValue("download_other_click")
                if (LoginSession.usageLimitExceeded.value == true) {
                    ToastUtils.showShort(fragment.getString(R.string.usage_limit_reached))
                } else {
                    // The intent is built from the context of the view passed in as data, not from
                    // the fragment's own context.
                    val intent = Intent(v.context, MyPDFCloudShareActivity::class.java).apply {
                        putExtra("CLOUD_FILE_ENTITY_TAG", entity)
                    }
                    v.context.startActivity(intent)

                }
            }
            else -> {
                val activity = target as MyPDFSubscriptionActivity
                val item = data as PlanItemBinding
                val product = extra as ProductItem
                val type = product.planType
                // All three cards lose their selection and background before the clicked one is
                // marked, so only one plan stays selected.
                with(activity.mViewBind as SubscriptionBinding) { planYear.planCard.isSelected = false }
                with(activity.mViewBind) { planWeek.planCard.isSelected = false }
                with(activity.mViewBind) { planMonth.planCard.isSelected = false }
                with(activity.mViewBind) { planYear.planBackground.background = null }
                (activity.mViewBind as SubscriptionBinding).planWeek.planBackground.background = null
                (activity.mViewBind as SubscriptionBinding).planMonth.planBackground.background = null
                // view is the clicked card itself, while the gradient goes on the background of
                // the item binding passed in as data.
                view.isSelected = true
                activity.setGradientBackground(item.planBackground)
                // planType 2 maps to week and 3 to month; every other value, unknown ones
                // included, maps to year. For example, planType 3 reports "month".
                val planName = when (type) {
                    2 -> "week"
                    3 -> "month"
                    else -> "year"
                }
                EventReporter.reportEvent("vip_subscription_type", planName)
                // The product and the flag are set before selectionChanged becomes true, so
                // observers of selectionChanged already see the new product.
                activity.mViewModel.selectedProduct = product
                activity.mViewModel.hasSelection = true
                activity.mViewModel.selectionChanged.value = true
            }
        }
    }
}
