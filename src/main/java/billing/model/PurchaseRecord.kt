/*
 * Another name for PurchaseEntry, so both names denote one type.
 */
package billing.model

typealias PurchaseRecord = billing.PurchaseEntry
