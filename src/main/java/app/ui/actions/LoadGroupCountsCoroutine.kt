/*
 * Loads per-type document counts from the database and writes them into the progress card's items:
 * PDF first, EXCEL second, WORD third, PPT fourth. The query runs before waiting on the lifecycle,
 * and the view updates wait until the activity is at least created.
 */
package app.ui.actions

import androidx.lifecycle.withCreated
import app.binding.ProgressCardBinding
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderTitlePageActivity
import kotlinx.coroutines.CoroutineScope

class LoadGroupCountsCoroutine(
    val activity: MyPDFReaderTitlePageActivity,
    val binding: ProgressCardBinding
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val groups = DocumentDatabase.getInstance().getDocDao().groupCounts()
        // Fill in the per-type counters once the screen is at least created
        activity.lifecycle.withCreated {
            for (group in groups) {
                // Other types are ignored, and a type missing from the results leaves its item's
                // text unchanged.
                when (group.type) {
                    "PDF" -> binding.firstItem.subtitleText.setText(group.count.toString())
                    "WORD" -> binding.thirdItem.subtitleText.setText(group.count.toString())
                    "EXCEL" -> binding.secondItem.subtitleText.setText(group.count.toString())
                    "PPT" -> binding.fourthItem.subtitleText.setText(group.count.toString())
                }
            }
        }
    }
}
