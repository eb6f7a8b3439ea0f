/*
 * Null-safe blank check: true for null, empty or whitespace-only text.
 */
package text

object StringHelper {
    @JvmStatic
    fun isBlank(s: String?): Boolean = s == null || s.isBlank()
}
