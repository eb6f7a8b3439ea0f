/*
 * Fills in prices on the shared product items from a billing query result, then redraws the page's
 * price list. Each returned product is matched by product ID to an item, and the item takes the
 * first pricing phase of the product's first subscription offer. Products with no such phase, or
 * with no matching item, are skipped. After the loop the page's view model is flagged as having
 * prices, and the list update runs in the activity's lifecycle scope. A null or empty result
 * closes the page instead.
 */
package com.lanlevio.document.reader.my.pdf.ui.other.subscription

import androidx.lifecycle.lifecycleScope
import billing.ProductItem
import com.android.billingclient.api.ProductDetails
import subscription.PriceListUpdater
import subscription.SubscriptionViewModel
import app.cloud.EventReporter

class SubscriptionPurchasesHandler(
    private val activity: MyPDFSubscriptionActivity,
    private val products: List<ProductItem>
) : Function1<List<ProductDetails>?, Unit> {

    override fun invoke(productDetailsList: List<ProductDetails>?) {
        if (!productDetailsList.isNullOrEmpty()) {
            for (productDetails in productDetailsList) {
                // Only the first offer and its first phase are read, so later phases never set the
                // price.
                val details = productDetails.subscriptionOfferDetails?.getOrNull(0)
                    ?.pricingPhases?.pricingPhaseList?.getOrNull(0) ?: continue
                val item = products.find { it.productId() == productDetails.productId } ?: continue
                item.priceValue = details.priceAmountMicros
                item.currency = details.formattedPrice

                // Price per week, derived from the micro amount of the billing period
                item.priceText = when (item.type()) {
                    // Example: a type 6 item at 53,000,000 micros gives "1.00", and a type 3 item
                    // at 4,000,000 micros gives "1.00". Any other type divides by 1,000,000, so
                    // 4,990,000 micros gives "4.99". String.format uses the default locale, so the
                    // decimal mark can differ.
                    6 -> ProductItem.PriceFormatter.format(
                        item.currency,
                        String.format("%.2f", item.priceValue / 53000000.0f)
                    )

                    3 -> ProductItem.PriceFormatter.format(
                        item.currency,
                        String.format("%.2f", item.priceValue / 4000000.0)
                    )

                    else -> ProductItem.PriceFormatter.format(
                        item.currency,
                        String.format("%.2f", item.priceValue / 1000000.0f)
                    )
                }
            }

            EventReporter.reportEvent(activity.pageName, "Success")

            (activity.viewModel as SubscriptionViewModel).priceLoaded = true
            activity.lifecycleScope.launchWhenCreated {
                PriceListUpdater(activity, products).update()
            }
            return
        }

        activity.finish()
    }
}
