/*
 * Binds a DocEntity to the 20 placeholders of the docs insert, in the column order of the query
 * text. Booleans go in as 1 or 0, and the two nullable text columns, uri and reserveText, get SQL
 * NULL when absent.
 */
package app.docs.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

/**
 * Insert adapter of `docs` (part of dao.DocDao_Impl): a row with the same id or path is replaced;
 * id 0 lets SQLite assign one.
 */
public class DocInsertAdapter extends EntityInsertionAdapter<DocEntity> {
    public DocInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `docs` (`id`,`name`,`path`,`size`,`date`,`updateTime`,`type`,`uri`,`page`,`recentTime`,`readCount`,`isLock`,`bookmark`,`bookmarkTime`,`removed`,`removedTime`,`fromPick`,`reserveText`,`reserveInt`,`reserveLong`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, DocEntity doc) {
        // Each index must match the column list of createQuery one to one; adding a column shifts
        // every later index. The raw id, 0 included, goes to the nullif placeholder.
        statement.bindLong(1, doc.getId());
        statement.bindString(2, doc.getName());
        statement.bindString(3, doc.getPath());
        statement.bindLong(4, doc.getSize());
        statement.bindLong(5, doc.getDate());
        statement.bindLong(6, doc.getUpdateTime());
        statement.bindString(7, doc.getType());
        if (doc.getUri() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, doc.getUri());
        }
        statement.bindLong(9, doc.getPage());
        statement.bindLong(10, doc.getRecentTime());
        statement.bindLong(11, doc.getReadCount());
        statement.bindLong(12, doc.isLock() ? 1L : 0L);
        statement.bindLong(13, doc.getBookmark());
        statement.bindLong(14, doc.getBookmarkTime());
        statement.bindLong(15, doc.getRemoved());
        statement.bindLong(16, doc.getRemovedTime());
        statement.bindLong(17, doc.getFromPick() ? 1L : 0L);
        if (doc.getReserveText() == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, doc.getReserveText());
        }
        statement.bindLong(19, doc.getReserveInt());
        statement.bindLong(20, doc.getReserveLong());
    }
}
