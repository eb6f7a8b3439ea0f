package app.convert

/** States of a conversion, in the order of ConvertItem.status: a failed item (0) is retried from its icon. */
enum class ConvertStatuses {
    FAILED, CONVERTING, WAITING, DONE;

    companion object {
        @JvmStatic
        fun statusOf(item: ConvertItem): ConvertStatuses = values()[item.status]
    }
}
