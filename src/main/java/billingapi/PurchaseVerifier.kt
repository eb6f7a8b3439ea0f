package billingapi

import billingresult.VerifyResult
import okhttp3.Call

/** Builds the backend check of a purchase and reads its answer. */
interface PurchaseVerifier {
    fun parseResult(str: String?): VerifyResult?
    fun createRequest(productId: String, purchaseToken: String): Call?
}
