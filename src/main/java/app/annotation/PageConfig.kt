package app.annotation

import android.graphics.Bitmap
import android.util.LruCache

/** Size of one page thumbnail in the split grid, and the cache of rendered thumbnails. */
class PageConfig(val width: Int, val height: Int) {
    val cache = ThumbnailCache()

    class ThumbnailCache {
        /** Page index -> thumbnail, up to an eighth of the heap. */
        val lruCache: LruCache<Int, Bitmap>? =
            object : LruCache<Int, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
                override fun sizeOf(key: Int, value: Bitmap): Int = value.byteCount
            }
    }
}
