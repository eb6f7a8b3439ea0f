/*
 * Buckets byte lengths into five-megabyte range labels and forwards human-readable size formatting
 * to FileTypes.
 */
package app.cloud

import android.annotation.SuppressLint
import android.content.Context

object SizeFormatter {
    @SuppressLint("DefaultLocale")
    fun formatSizeRange(length: Long): String {
        // Bytes are converted with 1024 * 1024. For example, 12 MB is not under 5 or 10 but is
        // under 15, giving "10-15"; 100 MB or more exits the loop and returns "100".
        val mb = (length / 1024f / 1024).toDouble()
        var last = 0
        var index = 0
        while (index < 100) {
            val currentJudgementBoundary = index + 5
            if (mb < currentJudgementBoundary) {
                return String.format("%d-%d", last, currentJudgementBoundary)
            }
            last = currentJudgementBoundary
            index = currentJudgementBoundary
        }
        return "100"
    }

    fun format(length: Long): String = formatSizeRange(length)

    fun formatSize(length: Long, context: Context): String = FileTypes.formatFileSize(length, context)
}

fun formatSizeRange(length: Long): String = SizeFormatter.formatSizeRange(length)
