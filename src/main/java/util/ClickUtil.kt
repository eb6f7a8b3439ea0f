package util

import android.os.SystemClock
import java.util.Locale

/** Drops repeated taps and gives the language code the backend expects. */
object ClickUtil {
    private var lastClick = Long.MIN_VALUE / 2

    /** The last long image made, for the preview screen (held weakly). */
    @JvmField
    var cachedBitmap: java.lang.ref.WeakReference<android.graphics.Bitmap>? = null

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClick in 0L until 500L
        if (!fast) lastClick = now
        return fast
    }

    /** "zh-TW", "pt-BR"... for a locale with a country, otherwise its language alone. */
    @JvmStatic
    fun getLanguageCode(locale: Locale): String =
        if (locale.country.isEmpty()) locale.language else locale.language + "-" + locale.country
}
