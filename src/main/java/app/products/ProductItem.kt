/*
 * Lets code in app.products use billing.ProductItem under the same name.
 */
package app.products

typealias ProductItem = billing.ProductItem
