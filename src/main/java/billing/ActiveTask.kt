package billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/** One purchase of a product, with the product's details when the purchase flow had them. */
class ActiveTask(val productId: String, val details: ProductDetails?, val purchase: Purchase?)
