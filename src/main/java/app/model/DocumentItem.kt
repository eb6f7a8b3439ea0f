package app.model

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity

// One local document in the cloud upload list. state: 1 not uploaded, 2 waiting, 3 uploading,
// 5 uploaded, 6 no cloud space (10201), 7 no traffic (10202), 8 failed.
class DocumentItem(@JvmField val entity: DocEntity) {
    @JvmField var state = 1
    @JvmField var progress = 0
    @JvmField var position = 0
    @JvmField var date: Long = entity.date
}
