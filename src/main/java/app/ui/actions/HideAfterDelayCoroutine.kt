/*
 * Waits three seconds, then continues past the consent step with isEu false, with no region or SDK
 * check.
 */
package app.ui.actions

import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderTitlePageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HideAfterDelayCoroutine(
    val activity: MyPDFReaderTitlePageActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000L)
        activity.continueAfterConsent(false)
    }
}
