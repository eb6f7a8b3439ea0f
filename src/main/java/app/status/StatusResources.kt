/*
 * Maps a conversion state to its label string, its icon drawable and the icon's action label. In
 * the icon and action maps, WAITING and CONVERTING fall through to remove.
 */
package app.status

import app.convert.ConvertStatuses
import com.lanlevio.document.reader.my.pdf.R

/** Label and icon of each conversion state. */
object StatusResources {
    @JvmStatic
    fun textRes(status: ConvertStatuses): Int = when (status) {
        ConvertStatuses.FAILED -> R.string.convert_status_failed
        ConvertStatuses.CONVERTING -> R.string.convert_status_converting
        ConvertStatuses.WAITING -> R.string.convert_status_waiting
        ConvertStatuses.DONE -> R.string.convert_status_done
    }

    @JvmStatic
    fun iconRes(status: ConvertStatuses): Int = when (status) {
        ConvertStatuses.FAILED -> R.drawable.ic_convert_retry
        ConvertStatuses.DONE -> R.drawable.ic_convert_done
        else -> R.drawable.ic_convert_remove
    }

    /** What the icon does, as its label. */
    @JvmStatic
    fun actionRes(status: ConvertStatuses): Int = when (status) {
        ConvertStatuses.FAILED -> R.string.convert_retry
        ConvertStatuses.DONE -> R.string.convert_status_done
        else -> R.string.str_remove
    }
}
