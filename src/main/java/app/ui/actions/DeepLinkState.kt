/*
 * Holds two process-wide flags read from MMKV storage. fromScanner is set when the stored link key
 * equals scanner. fromDeepLink is set only when fromScanner is already true and the
 * last-scan-source key equals deeplink. The flags are only ever switched on here, so
 * readScannerFlag must run before readDeepLinkFlag for the second read to have any effect.
 */
package app.ui.actions

import android.text.TextUtils
import app.cloud.MmkvHolder
import com.tencent.mmkv.MMKV
import storage.MmkvInitializer

object DeepLinkState {

    @JvmField
    var fromDeepLink: Boolean = false

    @JvmField
    var fromScanner: Boolean = false

    @JvmStatic
    fun readScannerFlag() {
        var value = "" // 默认值

        if (!TextUtils.isEmpty("key_dlink_link")) {
            try {
                // The outer null test skips locking once MMKV is ready, and the inner test under
                // the lock keeps two threads from both initialising it.
                if (MmkvHolder.mmkv == null) {
                    synchronized(MmkvInitializer::class.java) {
                        if (MmkvHolder.mmkv == null) {
                            MmkvInitializer.ensureInitialized()
                            MmkvHolder.mmkv = MMKV.defaultMMKV()
                        }
                    }
                }
                val s = MmkvHolder.mmkv?.decodeString("key_dlink_link", "")
                if (s != null) {
                    value = s // 获取字符串值，如果为null则默认为空
                }
            } catch (t: Throwable) {
                // 异常时使用默认值
            }
        }

        // 判断是否来自扫描器
        if (value.length > 0 && value == "scanner") {
            fromScanner = true
        }
    }

    @JvmStatic
    fun readDeepLinkFlag() {
        // Storage is not read at all unless the scanner flag was already set.
        if (fromScanner) {
            var value = "" // 默认值

            if (!TextUtils.isEmpty("KEY_LAST_SCAN_FROM")) {
                try {
                    if (MmkvHolder.mmkv == null) {
                        synchronized(MmkvInitializer::class.java) {
                            if (MmkvHolder.mmkv == null) {
                                MmkvInitializer.ensureInitialized()
                                MmkvHolder.mmkv = MMKV.defaultMMKV()
                            }
                        }
                    }
                    val s = MmkvHolder.mmkv?.decodeString("KEY_LAST_SCAN_FROM", "")
                    if (s != null) {
                        value = s // 获取字符串值，如果为null则默认为空
                    }
                } catch (t: Throwable) {
                    // 异常时使用默认值
                }
            }

            // 判断是否来自深度链接
            if ("deeplink" == value && fromScanner) {
                fromDeepLink = true
            }
        }
    }
}
