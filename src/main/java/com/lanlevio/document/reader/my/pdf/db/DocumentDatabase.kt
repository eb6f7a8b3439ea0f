package com.lanlevio.document.reader.my.pdf.db

import androidx.room.Room
import androidx.room.withTransaction
import com.blankj.utilcode.util.Utils
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity

/** The app's one DocsDb and the document writes the screens and the scanner share. */
object DocumentDatabase {
    @Volatile
    private var instance: DocsDb? = null

    fun getInstance(): DocsDb = instance ?: synchronized(this) {
        instance ?: Room.databaseBuilder(Utils.getApp(), DocsDb::class.java, "docs.db").build().also { instance = it }
    }

    private val dao get() = getInstance().getDocDao()

    /** Writes the whole row; a row without id is matched to a stored one by path. */
    suspend fun saveEntity(doc: DocEntity) {
        if (doc.id == 0L) upsert(listOf(doc)) else dao.insert(doc)
    }

    suspend fun saveAll(docs: List<DocEntity>) = upsert(docs)

    /**
     * Stores scanned files: a stored path gets the new name, size, dates and type and keeps what the
     * user did with it (its id is set on the entity); other paths are added.
     */
    suspend fun upsert(docs: List<DocEntity>) = getInstance().withTransaction {
        val stored = dao.getAll().associateBy { it.path }
        val added = ArrayList<DocEntity>()
        for (doc in docs) {
            val row = stored[doc.path]
            if (row == null) {
                added.add(doc)
                continue
            }
            doc.id = row.id
            dao.update(row.copy(name = doc.name, size = doc.size, date = doc.date, updateTime = doc.updateTime, type = doc.type))
        }
        dao.insertAll(added)
    }

    /** Records the page the reader left [doc] at and marks it as read now. */
    suspend fun updateEntity(doc: DocEntity, page: Int): Boolean {
        doc.page = page
        doc.recentTime = System.currentTimeMillis()
        doc.readCount++
        return dao.update(doc) > 0
    }

    /** Takes [doc] out of the lists (or back in); the file stays. */
    suspend fun removeEntity(doc: DocEntity, removed: Boolean): Boolean {
        doc.removed = if (removed) 1 else 0
        doc.removedTime = System.currentTimeMillis()
        return dao.update(doc) > 0
    }

    suspend fun renameEntity(doc: DocEntity, name: String, path: String): Boolean {
        doc.name = name
        doc.path = path
        return dao.update(doc) > 0
    }

    suspend fun setFavorite(doc: DocEntity, favorite: Boolean): Boolean {
        doc.bookmark = if (favorite) 1 else 0
        doc.bookmarkTime = System.currentTimeMillis()
        return dao.update(doc) > 0
    }
}
