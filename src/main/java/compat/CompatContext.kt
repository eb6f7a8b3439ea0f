/*
 * Static wrappers over ContextCompat that load a color or drawable resource by id from a context.
 */
package compat

import android.content.Context
import androidx.core.content.ContextCompat

object CompatContext {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int) = ContextCompat.getDrawable(context, id)
}
