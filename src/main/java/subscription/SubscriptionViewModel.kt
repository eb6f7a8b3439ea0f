package subscription

import account.AccountMismatch
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.coroutines.PurchaseState
import billing.PurchaseInfo
import billing.ProductItem
import billing.model.PurchaseRecord
import com.lanlevio.document.reader.my.pdf.R

/** The paywall's state: the plans and the selected one, restore, and the purchase owned but not verified. */
class SubscriptionViewModel : BaseViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()
    val bannerVisible = MutableLiveData<Boolean>()
    val extraVisible = MutableLiveData<Boolean>()
    val primaryText = MutableLiveData<String>()
    val secondaryText = MutableLiveData<String>()
    val retainChoice = MutableLiveData<RetainChoice?>()
    val productsLoaded = MutableLiveData<Boolean>()
    val accountMismatch = MutableLiveData<AccountMismatch>()
    val selectionChanged = MutableLiveData<Boolean>()
    val planChanged get() = selectionChanged
    var selectedProduct: ProductItem? = null
    var hasSelection = false
    var sourceTag: String? = null
    var retainDialogShown = false
    var priceLoaded = false
    val subscribed get() = PurchaseState.subscribed

    /** An owned subscription the user may send to the backend again (retain choice). */
    @JvmField
    var pendingPurchase: PurchaseInfo? = null
    val purchaseVerifier = PurchaseVerifier()

    /** The two options of the retain choice, each a text with a note. */
    class RetainChoice(val positiveText: String, val positiveNote: String, val negativeText: String, val negativeNote: String)

    fun showMessage(resId: Int) = showError(resId)

    /** The banner shows while the user is not premium. */
    suspend fun loadPageInfo() = bannerVisible.postValue(!PurchaseState.isVip)

    /** Looks for an owned subscription; the newest becomes [pendingPurchase]. */
    suspend fun loadExtraInfo() {
        val owned = purchaseVerifier.queryProducts().firstOrNull() ?: return
        pendingPurchase = PurchaseInfo(owned.productId, owned.purchaseToken)
    }

    /** Verifies the owned subscription with the backend and tells whether it was restored. */
    suspend fun restorePurchases(purchases: List<PurchaseRecord>) {
        val result = purchaseVerifier.verifyPendingPurchase()
        loading.postValue(false)
        showMessage(if (result.code == 6) R.string.restore_success else R.string.restore_fail)
    }
}
