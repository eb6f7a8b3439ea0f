package app.annotation

import android.graphics.Color

/** ARGB colour int -> PDF colour components r, g, b in 0..1. */
object AnnotationColors {
    @JvmStatic
    fun toComponents(color: Int): FloatArray =
        floatArrayOf(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f)
}
