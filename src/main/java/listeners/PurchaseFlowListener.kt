package listeners

import billing.ActiveTask

/** Purchase flow: ready (flow shown), a purchase made, or a failure code (1 = cancelled by the user). */
interface PurchaseFlowListener {
    fun onReady()
    fun onPurchased(activeTask: ActiveTask)
    fun onResult(code: Int, subCode: Int)
}
