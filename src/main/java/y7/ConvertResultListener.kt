package y7

import app.convert.ConvertItem

/** Hears every change of a conversion: [event] is ConvertTaskManager.EVENT_START/PROGRESS/DONE/FAILED. */
interface ConvertResultListener {
    fun onConvertProgress(event: Int, convertItem: ConvertItem)
}
