package app.docs.dao;

import android.database.Cursor;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import j3.y_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DocQueryCallable implements Callable {
    public final DocDao dao;
    public final y_2 query;

    // Reads all matching rows into DocEntity objects; the query is released afterwards.
    @Override
    public final Object call() {
        String uri;
        Cursor cursor = this.dao.db.n(this.query, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the query's column
            // order does not matter.
            int idColumn = l3.a_2.a(cursor, "id");
            int nameColumn = l3.a_2.a(cursor, "name");
            int pathColumn = l3.a_2.a(cursor, "path");
            int sizeColumn = l3.a_2.a(cursor, "size");
            int dateColumn = l3.a_2.a(cursor, "date");
            int updateTimeColumn = l3.a_2.a(cursor, "updateTime");
            int typeColumn = l3.a_2.a(cursor, "type");
            int uriColumn = l3.a_2.a(cursor, "uri");
            int pageColumn = l3.a_2.a(cursor, "page");
            int recentTimeColumn = l3.a_2.a(cursor, "recentTime");
            int readCountColumn = l3.a_2.a(cursor, "readCount");
            int isLockColumn = l3.a_2.a(cursor, "isLock");
            int bookmarkColumn = l3.a_2.a(cursor, "bookmark");
            int bookmarkTimeColumn = l3.a_2.a(cursor, "bookmarkTime");
            int removedColumn = l3.a_2.a(cursor, "removed");
            int removedTimeColumn = l3.a_2.a(cursor, "removedTime");
            int fromPickColumn = l3.a_2.a(cursor, "fromPick");
            int reserveTextColumn = l3.a_2.a(cursor, "reserveText");
            int reserveIntColumn = l3.a_2.a(cursor, "reserveInt");
            int reserveLongColumn = l3.a_2.a(cursor, "reserveLong");
            // The list is presized to the cursor's row count, so adding rows never grows it.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                // Text columns check isNull so SQL NULL maps to a null field. Numeric columns are
                // read directly.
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
                // The arguments follow DocEntity's constructor order. isLock and fromPick are
                // decoded as nonzero, matching the 1 or 0 the update adapter writes.
                arrayList.add(new DocEntity(id, name, path, size, date, updateTime, type, uri, cursor.getInt(pageColumn), cursor.getLong(recentTimeColumn), cursor.getInt(readCountColumn), cursor.getInt(isLockColumn) != 0, cursor.getInt(bookmarkColumn), cursor.getLong(bookmarkTimeColumn), cursor.getInt(removedColumn), cursor.getLong(removedTimeColumn), cursor.getInt(fromPickColumn) != 0, cursor.isNull(reserveTextColumn) ? null : cursor.getString(reserveTextColumn), cursor.getInt(reserveIntColumn), cursor.getLong(reserveLongColumn)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even if reading a row throws; a
            // partially built list is then dropped.
            cursor.close();
            this.query.release();
        }
    }

    public DocQueryCallable(DocDao docDao, y_2 query) {
        this.dao = docDao;
        this.query = query;
    }
}
