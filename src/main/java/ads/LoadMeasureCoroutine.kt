/*
 * Counts the launch-ad wait in whole seconds for up to 12 s, publishing the count in
 * LaunchAdManager.loadTimeMs and saving it in MMKV once per second.
 */
package ads

import android.text.TextUtils
import app.cloud.MmkvHolder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.delay
import storage.MmkvInitializer

object LoadMeasureCoroutine {
    suspend fun run() {
        try {
            // loadTimeMs is set before each delay, e.g. it reads 1 throughout the first second and
            // 12 in the last; the same value is saved after the delay, and a cancellation during a
            // delay is caught and printed.
            repeat(12) { index ->
                LaunchAdManager.loadTimeMs = index + 1
                delay(1000L)
                // 每秒保存一次已等待的秒数
                val loadTime = LaunchAdManager.loadTimeMs
                if (!TextUtils.isEmpty("key_open_load_measure")) {
                    try {
                        if (MmkvHolder.mmkv == null) {
                            synchronized(MmkvInitializer::class.java) {
                                if (MmkvHolder.mmkv == null) {
                                    MmkvInitializer.init()
                                    MmkvHolder.mmkv = MMKV.defaultMMKV()
                                }
                            }
                        }
                        MmkvHolder.mmkv?.encode("key_open_load_measure", loadTime)
                    } catch (th: Throwable) {
                    }
                }
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
