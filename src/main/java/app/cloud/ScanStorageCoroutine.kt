/*
 * Runs one document scan and reports its stages through a Boolean flow collector. MediaStore
 * results are filtered against the previously scanned map, upserted into the database and added to
 * that map. On a non-first scan the storage roots are then filtered against the updated map and
 * upserted. The finally block clears the scanning flag, clears the persisted first-scan flag and
 * queues a ScanReportAction through DocumentScanner.runSynchronized.
 */
package app.cloud

import android.content.Context
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import kotlinx.coroutines.flow.FlowCollector
import app.cloud.MmkvHolder as AppPreferences

internal suspend fun scanStorage(
    context: Context,
    firstScan: Boolean,
    coroutineScope: FlowCollector<Boolean>
) {
    val startTime = System.currentTimeMillis()

    val map = DocumentScanner.loadScannedMap()
    try {
        val mediaStoreChanges =
            DocumentScanner.filterChanged(DocumentScanner.queryMediaStore(context), map)
        mediaStoreChanges?.let { docEntities ->
            DocumentDatabase.upsert(docEntities)
            docEntities.forEach(action = { docEntity: DocEntity ->
                map.put(docEntity.path, docEntity)
            })
        }

        DocumentScanner.removeMissing()

        // A first scan stops after emitting true here; otherwise false is emitted now and true
        // follows once the storage-root pass ends.
        coroutineScope.emit(firstScan)

        if (!firstScan) {
            val storageChanges =
                DocumentScanner.filterChanged(DocumentScanner.findStorageRoots(context), map)
            storageChanges?.let { docEntities ->
                DocumentDatabase.upsert(docEntities)
            }

            DocumentScanner.removeMissing()

            coroutineScope.emit(true)
        }
    } catch (th: Throwable) {
        // 扫描出错时仍然通知扫描结束
        coroutineScope.emit(true)
    } finally {
        DocumentScanner.setScanning(false)

        // The report uses this stored flag, not the firstScan argument.
        val isFirst = AppPreferences.getBoolean("key_scan_first", true)
        if (isFirst) {
            AppPreferences.putBoolean("key_scan_first", false)
        }

        DocumentScanner.runSynchronized(ScanReportAction(startTime, isFirst))
    }
}
