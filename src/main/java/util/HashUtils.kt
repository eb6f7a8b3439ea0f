package util

import com.blankj.utilcode.util.EncryptUtils

/** Stable key for a string (hex MD5). */
object HashUtils {
    fun hash(text: String): String = EncryptUtils.encryptMD5ToString(text)
}
