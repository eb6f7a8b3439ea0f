/*
 * No-op Boolean callback, given to refreshStatus once an expired order is found.
 */
package subscription

internal val OrderCheckCallback = { _: Boolean -> }
