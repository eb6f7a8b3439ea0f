package com.lanlevio.document.reader.my.pdf.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import dao.DocDao

/** The document index; DocsDb_Impl is its generated half. */
@Database(entities = [DocEntity::class], version = 1, exportSchema = false)
abstract class DocsDb : RoomDatabase() {
    abstract fun getDocDao(): DocDao
}
