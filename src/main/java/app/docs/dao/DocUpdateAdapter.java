/*
 * Binds a DocEntity to a single-row UPDATE of the docs table for Room's update-adapter machinery,
 * which acquires the compiled statement, calls bind() and executes it. Every column is rewritten,
 * not only the changed ones, and the row is matched by id.
 */
package app.docs.dao;

import com.lanlevio.document.reader.my.pdf.db.DocsDb;
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Column order in bind() must match the placeholders in createQuery(): parameters 1–20 follow the SET list and
 * 21 is the WHERE id.
 */
public final class DocUpdateAdapter extends EntityDeletionOrUpdateAdapter<DocEntity> {
    // Binds every column of the entity; the trailing id fills the WHERE clause.
    public final void bind(SupportSQLiteStatement statement, DocEntity obj) {
        DocEntity docEntity = (DocEntity) obj;
        // The id is bound twice: parameter 1 sets id to its own value and parameter 21 selects the
        // row, so an update keeps the row's id.
        statement.bindLong(1, docEntity.getId());
        // Nullable text fields go through bindNull because SupportSQLiteStatement.bindString takes
        // a non-null String; the same pattern repeats for path, type, uri and reserveText.
        if (docEntity.getName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, docEntity.getName());
        }
        if (docEntity.getPath() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, docEntity.getPath());
        }
        statement.bindLong(4, docEntity.getSize());
        statement.bindLong(5, docEntity.getDate());
        statement.bindLong(6, docEntity.getUpdateTime());
        if (docEntity.getType() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, docEntity.getType());
        }
        if (docEntity.getUri() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, docEntity.getUri());
        }
        statement.bindLong(9, docEntity.getPage());
        statement.bindLong(10, docEntity.getRecentTime());
        statement.bindLong(11, docEntity.getReadCount());
        // Booleans are stored as integers, true as 1 and false as 0, which matches the != 0 test
        // used when rows are read back.
        statement.bindLong(12, docEntity.isLock() ? 1L : 0L);
        statement.bindLong(13, docEntity.getBookmark());
        statement.bindLong(14, docEntity.getBookmarkTime());
        statement.bindLong(15, docEntity.getRemoved());
        statement.bindLong(16, docEntity.getRemovedTime());
        statement.bindLong(17, docEntity.getFromPick() ? 1L : 0L);
        if (docEntity.getReserveText() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, docEntity.getReserveText());
        }
        statement.bindLong(19, docEntity.getReserveInt());
        statement.bindLong(20, docEntity.getReserveLong());
        statement.bindLong(21, docEntity.getId());
    }

    public DocUpdateAdapter(DocsDb db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes SQLite delete another row that would break a uniqueness constraint
        // instead of failing the update; an id with no matching row changes nothing.
        return "UPDATE OR REPLACE `docs` SET `id` = ?,`name` = ?,`path` = ?,`size` = ?,`date` = ?,`updateTime` = ?,`type` = ?,`uri` = ?,`page` = ?,`recentTime` = ?,`readCount` = ?,`isLock` = ?,`bookmark` = ?,`bookmarkTime` = ?,`removed` = ?,`removedTime` = ?,`fromPick` = ?,`reserveText` = ?,`reserveInt` = ?,`reserveLong` = ? WHERE `id` = ?";
    }
}
