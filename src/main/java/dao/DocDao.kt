package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import androidx.room.Delete
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity

/** Access to the `docs` table; DocDao_Impl is its generated half. */
@Dao
interface DocDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(doc: DocEntity): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(docs: List<DocEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(doc: DocEntity): Int

    @Delete
    suspend fun deleteAll(docs: List<DocEntity>)

    @Query("SELECT * FROM docs")
    suspend fun getAll(): List<DocEntity>

    /** The rows the lists show: those not removed. */
    @Query("SELECT * FROM docs WHERE removed = 0")
    suspend fun getCachedDocs(): List<DocEntity>

    @Query("SELECT * FROM docs WHERE path LIKE :pattern")
    suspend fun queryByPathLike(pattern: String): List<DocEntity>

    @Query("SELECT * FROM docs WHERE id = :id")
    suspend fun getDocument(id: Long): DocEntity?

    /** The document read most recently at or after [time], if any. */
    @Query("SELECT * FROM docs WHERE removed = 0 AND recentTime >= :time ORDER BY recentTime DESC LIMIT 1")
    suspend fun findLatestSince(time: Long): DocEntity?

    @Query("SELECT type, COUNT(*) AS count FROM docs WHERE removed = 0 GROUP BY type")
    suspend fun groupCounts(): List<TypeCount>
}

/** One row of [DocDao.groupCounts]: a FileType name and how many documents have it. */
class TypeCount(val type: String, val count: Int)
