/*
 * Single-method callback that hands one result value to its receiver.
 */
package common

fun interface ResultListener<T> {
    fun accept(value: T)
}
