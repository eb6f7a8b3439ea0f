package ak

/** Drops a click that follows the last accepted one within 500 ms. */
object ClickUtil {
    private var lastClick = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClick in 0 until 500) return true
        lastClick = now
        return false
    }
}
