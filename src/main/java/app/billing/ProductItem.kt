/*
 * Makes billing.ProductItem usable from app.billing under the same name.
 */
package app.billing

typealias ProductItem = billing.ProductItem
