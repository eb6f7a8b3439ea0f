package reminders

import com.lanlevio.document.reader.my.pdf.R

/**
 * The reminder and result notifications by the type number callers pass to
 * NotificationHelper.sendNotification: the "from" value the tap hands to the splash, the event
 * label and the texts.
 */
enum class ReminderType(val type: Int, val fromKey: String, val label: String, val title: Int, val content: Int) {
    NEW_DOCS(1, "NOTIFICATION_NEW_DOCS", "new_docs", R.string.notify_new_docs_title, R.string.notify_new_docs_content),
    UNFINISHED_DOC(2, "NOTIFICATION_NOT_FINISHED", "not_finished", R.string.notify_unfinished_title, R.string.notify_unfinished_content),
    NEW_PHOTOS(3, "NOTIFICATION_PHOTO_TO_PDF", "new_photos", R.string.notify_new_photos_title, R.string.notify_new_photos_content),
    SCAN_RESULT(4, "NOTIFICATION_SCAN_RESULT", "scan_result", R.string.notify_scan_title, R.string.notify_scan_content),
    MORNING(5, "NOTIFICATION_DONT_FORGET", "dont_forget", R.string.notify_morning_title, R.string.notify_morning_content),
    NIGHT(6, "NOTIFICATION_GOTO_BED", "goto_bed", R.string.notify_night_title, R.string.notify_night_content),
    MERGE_SUCCESS(7, "NOTIFICATION_MERGE_SUCCESS", "merge_success", R.string.notify_merge_success_title, R.string.notify_merge_success_content),
    MERGE_FAIL(8, "NOTIFICATION_MERGE_FAIL", "merge_fail", R.string.notify_merge_fail_title, R.string.notify_merge_fail_content),
    SPLIT_SUCCESS(9, "NOTIFICATION_SPLIT_SUCCESS", "split_success", R.string.notify_split_success_title, R.string.notify_split_success_content),
    SPLIT_FAIL(10, "NOTIFICATION_SPLIT_FAIL", "split_fail", R.string.notify_split_fail_title, R.string.notify_split_fail_content);

    companion object {
        @JvmStatic
        fun of(type: Int) = entries.first { it.type == type }

        /** One id per type: a newer reminder of a type replaces the older one. */
        @JvmStatic
        fun notificationId(type: Int) = 1000 + of(type).type

        @JvmStatic
        fun requestCode(type: Int) = 2000 + of(type).type

        @JvmStatic
        fun eventName(type: Int) = of(type).label

        @JvmStatic
        fun source(type: Int) = of(type).fromKey

        @JvmStatic
        fun titleRes(type: Int) = of(type).title

        @JvmStatic
        fun contentRes(type: Int) = of(type).content
    }
}
