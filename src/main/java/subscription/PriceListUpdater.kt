/*
 * Fills the subscription screen's plan rows from the loaded products. It makes the product with
 * plan type 6 the view model's default selection and flags products as loaded. It then resets the
 * discount badge on plan rows 2, 3 and 6. For each product that has a matching row, it writes the
 * price, a per-week detail line and a struck-through original price derived from priceMicros, and
 * it wires the row's click handler.
 */
package subscription

import android.graphics.Paint
import android.view.View
import app.products.ProductItem
import app.ui.files.OptionClickListener
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity
import com.blankj.utilcode.util.StringUtils

class PriceListUpdater(
    private val activity: MyPDFSubscriptionActivity,
    private val products: List<ProductItem>,
) {
    fun update() {
        val binding = activity.binding
        binding.layoutTop.tvTitle.setSelected(true)
        activity.loadData(binding.layoutTop.ivBanner)

        val viewModel = activity.viewModel
        // If no product has plan type 6, selectedProduct becomes null.
        val defaultId = products.find { it.planType == 6 }
        viewModel.selectedProduct = defaultId
        viewModel.productsLoaded.setValue(true)

        for (planId in arrayOf(2, 3, 6)) {
            // Plan ids that have no row on screen are skipped.
            val planView = activity.getPlanItemView(planId) ?: continue
            planView.tagView.setVisibility(View.GONE)
            planView.tvDiscount.setVisibility(View.VISIBLE)
            planView.tvDiscount.setText(
                when (planId) {
                    2 -> activity.getString(R.string.free_trial)
                    3 -> "-50%"
                    else -> "-50%"
                }
            )
        }

        products.forEach { product ->
            val planView = activity.getPlanItemView(product.planType) ?: return@forEach
            activity.setPlanLabel(planView, product.planType)
            planView.tvPrice.setText(product.formattedPrice)
            planView.tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            // StringUtils.isEmpty is also true for null, so a missing price is normalised before
            // parsing; tvPrice has already been set from the unnormalised value.
            if (StringUtils.isEmpty(product.formattedPrice)) {
                product.formattedPrice = ""
            }
            val rawCost = product.formattedPrice
            // The currency is whatever remains once digits, dots and commas are removed, so
            // "$4.99" gives "$". It is null when nothing was removed, and a bare number leaves
            // nothing, so in both cases the raw text is shown.
            val currency = rawCost?.let { Regex("[\\d.,]").replace(it, "") }?.takeIf { it != rawCost }
            val showFormatted = !currency.isNullOrEmpty()

            val realPriceFormatted =
                " ${product.displayPrice} /${activity.getString(R.string.week)}"
            if (!showFormatted) {
                planView.tvPriceDetail.text = rawCost
                planView.tvOriginalPrice.text = rawCost
            } else {
                planView.tvPriceDetail.text = realPriceFormatted
                // The original price shown struck through is twice the real price
                val oldPrice = product.priceMicros * 2
                // For example, priceMicros 4_990_000 doubles to 9_980_000, divides to 9.98 and
                // formats as "9.98".
                val amountStr = String.format("%.2f", oldPrice / 1_000_000f)
                // A comma anywhere in the shown price swaps the decimal point for a comma, so 9.98
                // becomes 9,98.
                val displayAmount = if (rawCost!!.contains(",")) amountStr.replace(".", ",") else amountStr

                // The currency keeps the side it had in the formatted price, so "$4.99" yields "$
                // 9.98" and "4.99€" yields "9.98 €".
                planView.tvOriginalPrice.text = if (rawCost.startsWith(currency!!)) {
                    "$currency $displayAmount"
                } else {
                    "$displayAmount $currency"
                }
            }

            planView.layoutPlan.setOnClickListener(
                OptionClickListener(activity, planView, product, 1),
            )
        }
    }
}
