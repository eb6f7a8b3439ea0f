/*
 * A suspend task home runs for a deep link. It scans the cached document rows, reports
 * deeplink_parse with the outcome, and hands any match to FileOpener along with home's fragment
 * manager.
 */
package actions

import app.cloud.EventReporter
import app.document.open.FileOpener
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import kotlinx.coroutines.CoroutineScope

/** The "opendemo" deep link: opens the demo document (reserveInt 1) when the database has one. */
class OpenDemoTask(private val activity: MainMyPDFActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first row with reserveInt 1 wins; if no row has it, demo is null.
        val demo = DocumentDatabase.getInstance().getDocDao().getCachedDocs().firstOrNull { it.reserveInt == 1 }
        EventReporter.logEventValue("deeplink_parse", if (demo != null) "opendemo" else "opendemo_missing")
        if (demo != null) FileOpener.openDocEntity(activity, activity.supportFragmentManager, demo)
    }
}
