package assets

import android.content.res.AssetManager

/** The app's AssetManager, kept for code that has no Context. */
object AssetHolder {
    @JvmStatic
    var assetManager: AssetManager? = null

    @JvmStatic
    fun isInitialized(): Boolean = assetManager != null
}
