/*
 * Accepts the base URL and ignores it, acting as a callback with no effect.
 */
package app.cloud

object NoOpCallback : (String?) -> Unit {
    override fun invoke(baseUrl: String?) {}
}
