/*
 * Maps an upload state number to its label resource and, for the two no-space states, a failure
 * code.
 */
package status

import com.lanlevio.document.reader.my.pdf.R

// Label and failure code of an app.model.DocumentItem upload state.
object StringUtil {
    @JvmStatic
    fun getTextRes(state: Int): Int = when (state) {
        2 -> R.string.convert_status_waiting
        3 -> R.string.uploading
        5 -> R.string.upload_done
        6 -> R.string.upload_no_space
        7 -> R.string.tc_alert_no_space
        8 -> R.string.cloud_upload_failed
        else -> R.string.upload_not_uploaded
    }

    @JvmStatic
    fun getCode(state: Int): Int = when (state) {
        // Only states 6 and 7 carry a code; every other state gives 0.
        6 -> 10201
        7 -> 10202
        else -> 0
    }
}
