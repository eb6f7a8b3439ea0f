/*
 * Marks documents as favorite, removes their records and renames them. Favorite and remove update
 * DocumentDatabase on the IO dispatcher and post an IntHolder to FlowBus, keyed by IntHolder's
 * class name, only when the database reports success. Renaming moves the file first and then
 * updates the record, moving the file back if that update fails or throws.
 */
package app.favorite

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.cloud.EventReporter
import app.cloud.FileType
import eventbus.FlowBus
import app.ui.actions.IntHolder
import com.lanlevio.document.reader.my.pdf.db.DocumentDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import subscription.PurchaseVerifier
import java.io.File

open class FavoriteFileManager : BaseViewModel() {
    /**
     * Public so clearCache can call verifyPendingPurchase on it.
     */
    val taskQueue = PurchaseVerifier()

    var enabled = true

    fun setFavorite(doc: DocEntity, isFavorite: Boolean) {
        // The event is sent before the database write, so it is sent even if the write fails; a
        // null docType reports OTHER.
        EventReporter.reportEvent("use_favorite_file", doc.docType?.name ?: FileType.OTHER.name)

        viewModelScope.launch(Dispatchers.IO) {
            if (DocumentDatabase.setFavorite(doc, isFavorite)) {
                val bus = FlowBus.instance()
                bus?.post(IntHolder(3), IntHolder::class.java.name)
            }
        }
    }

    fun removeRecord(doc: DocEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            if (DocumentDatabase.removeEntity(doc, true)) {
                val bus = FlowBus.instance()
                bus?.post(IntHolder(2), IntHolder::class.java.name)
            }
        }
    }

    fun renameEntity(doc: DocEntity, newName: String, callback: ((Boolean) -> Unit)?) {
        val oldFile = File(doc.path)
        // Keeps only the text after the last dot: /docs/report.pdf renamed to final becomes
        // /docs/final.pdf, and a name without a dot gets no extension.
        val newFile = File(oldFile.parent, newName + oldFile.name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" })
        if (newFile.exists()) {
            // These early failures call back on the caller's thread, not through the main-thread
            // switch below.
            callback?.invoke(false)
            return
        }
        // A failed file rename leaves the record as it is.
        if (!oldFile.renameTo(newFile)) {
            callback?.invoke(false)
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val renamed = try {
                DocumentDatabase.renameEntity(doc, newName, newFile.absolutePath)
            } catch (e: Exception) {
                // Moves the file back before rethrowing so the file and the record stay in step.
                newFile.renameTo(oldFile)
                throw e
            }
            // The record kept the old path, so the file goes back to it.
            if (!renamed) newFile.renameTo(oldFile)
            // The callback updates views, so it runs on the main thread.
            withContext(Dispatchers.Main) { callback?.invoke(renamed) }
        }
    }
}
