/*
 * Runs each DocDao operation on the docs table through Room's CoroutinesRoom.execute, with writes
 * inside a transaction and reads outside one. Inserts and updates go to callables from
 * app.docs.dao, which are given this DAO instance. Deletes use the local adapter, keyed on id.
 * Reads take a pooled RoomSQLiteQuery, bind arguments in order, and map the cursor to DocEntity
 * rows, or to TypeCount pairs for groupCounts.
 */
package dao

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.docs.dao.DocInsertAdapter
import app.docs.dao.DocInsertCallable
import app.docs.dao.DocInsertListAdapter
import app.docs.dao.DocInsertListCallable
import app.docs.dao.DocQueryCallable
import app.docs.dao.DocUpdateAdapter
import app.docs.dao.DocUpdateCallable
import com.lanlevio.document.reader.my.pdf.db.DocsDb
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity
import java.util.concurrent.Callable

/** Generated half of [DocDao] (Room 2.6 shape); the app.docs.dao callables and adapters are its parts. */
@Suppress("UNCHECKED_CAST")
class DocDao_Impl(@JvmField val db: DocsDb) : DocDao {
    /**
     * These adapters are exposed as plain fields, and the insert and update callables receive this
     * DAO.
     */
    @JvmField val insertAdapter = DocInsertAdapter(db)
    @JvmField val insertListAdapter = DocInsertListAdapter(db)
    @JvmField val updateAdapter = DocUpdateAdapter(db)
    /**
     * Deletes by primary key only: each entity binds just its id to the single placeholder, so its
     * other columns play no part.
     */
    private val deleteAdapter = object : EntityDeletionOrUpdateAdapter<DocEntity>(db) {
        override fun createQuery() = "DELETE FROM `docs` WHERE `id` = ?"
        override fun bind(statement: SupportSQLiteStatement, entity: DocEntity) = statement.bindLong(1, entity.id)
    }

    override suspend fun insert(doc: DocEntity): Long =
        CoroutinesRoom.execute(db, true, DocInsertCallable(this, doc)) as Long

    override suspend fun insertAll(docs: List<DocEntity>) {
        // ArrayList copies the list, so later changes to the caller's list don't reach the queued
        // insert.
        CoroutinesRoom.execute(db, true, DocInsertListCallable(this, ArrayList(docs)))
    }

    override suspend fun update(doc: DocEntity): Int =
        CoroutinesRoom.execute(db, true, DocUpdateCallable(this, doc)) as Int

    override suspend fun deleteAll(docs: List<DocEntity>) {
        // handleMultiple runs the delete once per entity inside one transaction, so a failure part
        // way rolls back the rows already deleted.
        CoroutinesRoom.execute(db, true, Callable { db.runInTransaction(Callable { deleteAdapter.handleMultiple(docs) }) })
    }

    override suspend fun getAll() = rows("SELECT * FROM docs")

    override suspend fun getCachedDocs() = rows("SELECT * FROM docs WHERE removed = 0")

    override suspend fun queryByPathLike(pattern: String) = rows("SELECT * FROM docs WHERE path LIKE ?", pattern)

    override suspend fun getDocument(id: Long) = rows("SELECT * FROM docs WHERE id = ?", id).firstOrNull()

    override suspend fun findLatestSince(time: Long) =
        rows("SELECT * FROM docs WHERE removed = 0 AND recentTime >= ? ORDER BY recentTime DESC LIMIT 1", time).firstOrNull()

    override suspend fun groupCounts(): List<TypeCount> {
        val query = RoomSQLiteQuery.acquire("SELECT type, COUNT(*) AS count FROM docs WHERE removed = 0 GROUP BY type", 0)
        return CoroutinesRoom.execute(db, false, Callable {
            val cursor = db.query(query, null)
            try {
                val result = ArrayList<TypeCount>(cursor.count)
                while (cursor.moveToNext()) result.add(TypeCount(cursor.getString(0), cursor.getInt(1)))
                result
            } finally {
                cursor.close()
                // Releasing returns the query to Room's shared pool, and the finally block does
                // this even when mapping a row throws.
                query.release()
            }
        })
    }

    /** Runs a `SELECT *` on docs with [args] (Long or String) bound in order. */
    private suspend fun rows(sql: String, vararg args: Any): List<DocEntity> {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        // SQLite placeholders count from 1, so args[0] binds to index 1. For example,
        // getDocument(5) calls bindLong(1, 5). Any argument that is not a Long must be a String,
        // or the cast fails.
        args.forEachIndexed { i, arg -> if (arg is Long) query.bindLong(i + 1, arg) else query.bindString(i + 1, arg as String) }
        return CoroutinesRoom.execute(db, false, DocQueryCallable(this, query)) as List<DocEntity>
    }
}
