package billing

import com.android.billingclient.api.ProductDetails

/** A product-details query of one product type; the result comes to [onQueryFinished]. */
abstract class ProductQuery(val type: String, val productIds: ArrayList<String>) {
    abstract fun onQueryFinished(products: ArrayList<ProductDetails>, isSuccess: Boolean)
}
