/*
 * No-op Boolean callback; refreshStatus is given it when nothing waits on the outcome.
 */
package subscription

internal val GoogleCheckCallback = { _: Boolean -> }
