package billing

import com.google.gson.annotations.SerializedName

/**
 * A paid plan: product id and plan type from the backend's /pay/items (2 weekly, 3 monthly,
 * 6 yearly), prices from the store's product details.
 */
class ProductItem {
    @SerializedName("product_id")
    private var id: String? = null

    @SerializedName("type")
    private var kind = 0

    /** Store price in micros. */
    var priceValue = 0L

    /** Store price as the store formats it, e.g. "$4.99". */
    var currency: String? = null

    /** Price per week, formatted like [currency]. */
    var priceText = ""

    fun productId() = id
    fun type() = kind
    fun planType() = kind
    val planType get() = kind
    val priceMicros get() = priceValue
    var formattedPrice: String?
        get() = currency
        set(value) { currency = value }
    val displayPrice get() = priceText
    val price get() = currency ?: ""

    object PriceFormatter {
        /** [storePrice] with its amount replaced by [amount]: ("$4.99", "1.25") gives "$1.25". */
        fun format(storePrice: String?, amount: String): String =
            storePrice?.let { Regex("\\d[\\d.,]*").replaceFirst(it, amount) } ?: amount
    }
}
