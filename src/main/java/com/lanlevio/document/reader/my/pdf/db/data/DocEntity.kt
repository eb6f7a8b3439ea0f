package com.lanlevio.document.reader.my.pdf.db.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.cloud.FileType
import java.io.File

/**
 * One row of the `docs` table: a document file found on the device, with what the user did with it
 * (last page, recent/read, favourite `bookmark`, `removed` from the lists).
 */
@Entity(tableName = "docs", indices = [Index(value = ["path"], unique = true)])
data class DocEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0L,
    var name: String = "",
    @ColumnInfo(defaultValue = "") var path: String = "",
    var size: Long = 0L,
    var date: Long = 0L,
    var updateTime: Long = 0L,
    var type: String = "",
    var uri: String? = null,
    var page: Int = 0,
    var recentTime: Long = 0L,
    var readCount: Int = 0,
    var isLock: Boolean = false,
    var bookmark: Int = 0,
    var bookmarkTime: Long = 0L,
    var removed: Int = 0,
    var removedTime: Long = 0L,
    var fromPick: Boolean = false,
    var reserveText: String? = null,
    var reserveInt: Int = 0,
    var reserveLong: Long = 0L
) {
    /** The FileType named by [type]; null for a name FileType does not have. */
    val docType: FileType?
        get() = FileType.values().firstOrNull { it.name == type }

    companion object {
        /** A new row for [file]; the name drops the last extension, [reserveInt] 1 marks the demo file. */
        fun fromFile(file: File, type: FileType, reserveInt: Int): DocEntity {
            val modified = file.lastModified()
            return DocEntity(name = file.nameWithoutExtension, path = file.absolutePath, size = file.length(),
                date = modified, updateTime = modified, type = type.name, reserveInt = reserveInt)
        }
    }
}
