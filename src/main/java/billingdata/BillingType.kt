/*
 * Maps billing kinds to Play Billing product-type strings; the only kind is subscriptions, "subs".
 */
package billingdata

enum class BillingType(val productType: String) { SUBS("subs") }
