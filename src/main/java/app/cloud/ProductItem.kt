/*
 * Makes billing.ProductItem usable as app.cloud.ProductItem without an import.
 */
package app.cloud

typealias ProductItem = billing.ProductItem
