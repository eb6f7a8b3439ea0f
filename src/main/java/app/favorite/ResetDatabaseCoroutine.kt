/*
 * Collects DocumentScanner's scan flow, ignoring each value, and suspends until the flow
 * completes.
 */
package app.favorite

import app.cloud.DocumentScanner
import com.lanlevio.document.reader.my.pdf.App
import kotlinx.coroutines.flow.collectLatest

suspend fun resetDatabase() {
    DocumentScanner.scanFlow(App.instance).collectLatest {
    }
}
