package annotation

import android.graphics.Bitmap
import android.util.LruCache
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future

/** Rendered-page cache of the reader: bitmaps by key, and the page renders still running (cancelled on close). */
object RenderManager {
    class MemoryCache {
        var lruCache: LruCache<String, Bitmap>? = object : LruCache<String, Bitmap>(32 * 1024 * 1024) {
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }
    }

    class RenderCache {
        val memoryCache = MemoryCache()
        val pendingTasks = ConcurrentHashMap<String, Future<*>>()
    }

    @JvmField
    val renderCache = RenderCache()
}
