package app.model

import androidx.lifecycle.MutableLiveData
import app.cloud.FileTask
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import java.io.File

// One local document in the cloud upload list. state: 1 not uploaded, 2 waiting, 3 uploading,
// 4 sent (100 %), 5 uploaded, 6 no cloud space (10201), 7 no traffic (10202), 8 failed.
class DocumentItem(@JvmField val entity: DocEntity) {
    @JvmField var state = 1
    @JvmField var progress = 0
    @JvmField var position = 0
    @JvmField var date: Long = entity.date
    /** The upload of this document that app.transfer.TaskQueue runs. */
    @JvmField val task = FileTask(File(entity.path), MutableLiveData(0))

    // The names the upload tabs (app.ui.document.DocumentListFragment) use for the same members.
    val doc: DocEntity get() = entity
    var uploadState: Int
        get() = state
        set(value) { state = value }
    val uploadTask: FileTask get() = task
}
