/*
 * Runs a prepared Room query against the docs table and maps each result row to a DocEntity,
 * returning them as an ArrayList. Column positions are looked up once by name before the loop.
 * Each row then reads its 20 columns in the order the DocEntity constructor takes them. The cursor
 * is closed and the RoomSQLiteQuery released whether mapping finishes or throws.
 */
package app.docs.dao;

import android.database.Cursor;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import dao.DocDao_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DocQueryCallable implements Callable {
    public final DocDao_Impl dao;
    public final RoomSQLiteQuery query;

    // Reads all matching rows into DocEntity objects; the query is released afterwards.
    @Override
    public final Object call() {
        String uri;
        // The null second argument runs the query without a cancellation signal.
        Cursor cursor = this.dao.db.query(this.query, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks a named
            // column, so a SELECT that leaves out any of these 20 fails before any row is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int pathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int sizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int updateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int uriColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            int pageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "page");
            int recentTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "recentTime");
            int readCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "readCount");
            int isLockColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isLock");
            int bookmarkColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookmark");
            int bookmarkTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bookmarkTime");
            int removedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "removed");
            int removedTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "removedTime");
            int fromPickColumn = CursorUtil.getColumnIndexOrThrow(cursor, "fromPick");
            int reserveTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reserveText");
            int reserveIntColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reserveInt");
            int reserveLongColumn = CursorUtil.getColumnIndexOrThrow(cursor, "reserveLong");
            // getCount() sizes the list up front; an empty result gives an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                // Only the text columns name, path, type, uri and reserveText are checked with
                // isNull, so they are the only fields that can come back as null.
                String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                String path = cursor.isNull(pathColumn) ? null : cursor.getString(pathColumn);
                long size = cursor.getLong(sizeColumn);
                long date = cursor.getLong(dateColumn);
                long updateTime = cursor.getLong(updateTimeColumn);
                String type = cursor.isNull(typeColumn) ? null : cursor.getString(typeColumn);
                if (cursor.isNull(uriColumn)) {
                    uri = null;
                } else {
                    uri = cursor.getString(uriColumn);
                }
                // isLock and fromPick turn into booleans by comparison with 0: a stored 1 gives
                // true and 0 gives false. The argument order here must match the DocEntity
                // constructor.
                arrayList.add(new DocEntity(id, name, path, size, date, updateTime, type, uri, cursor.getInt(pageColumn), cursor.getLong(recentTimeColumn), cursor.getInt(readCountColumn), cursor.getInt(isLockColumn) != 0, cursor.getInt(bookmarkColumn), cursor.getLong(bookmarkTimeColumn), cursor.getInt(removedColumn), cursor.getLong(removedTimeColumn), cursor.getInt(fromPickColumn) != 0, cursor.isNull(reserveTextColumn) ? null : cursor.getString(reserveTextColumn), cursor.getInt(reserveIntColumn), cursor.getLong(reserveLongColumn)));
            }
            return arrayList;
        } finally {
            cursor.close();
            // After release() the query goes back to Room's pool, so it must not be run again
            // through this instance.
            this.query.release();
        }
    }

    public DocQueryCallable(DocDao_Impl docDao, RoomSQLiteQuery query) {
        this.dao = docDao;
        this.query = query;
    }
}
