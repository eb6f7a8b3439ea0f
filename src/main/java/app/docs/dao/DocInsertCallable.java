package app.docs.dao;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.DocDao_Impl;

import java.util.concurrent.Callable;

public final class DocInsertCallable implements Callable {
    public final DocDao_Impl dao;
    public final DocEntity entity;

    // Inserts the entity inside a transaction and returns the new row id.
    @Override
    public final Object call() {
        RoomDatabase db = this.dao.db;
        db.beginTransaction();
        try {
            DocInsertAdapter docInsertAdapter = this.dao.insertAdapter;
            DocEntity docEntity = this.entity;
            SupportSQLiteStatement statement = docInsertAdapter.acquire();
            long rowId;
            try {
                docInsertAdapter.bind(statement, docEntity);
                rowId = statement.executeInsert();
            } finally {
                // The statement is handed back through release() even when binding or execution
                // throws.
                docInsertAdapter.release(statement);
            }
            // setTransactionSuccessful() runs only when the insert finished without throwing;
            // endTransaction() in the finally block runs on every path.
            db.setTransactionSuccessful();
            return Long.valueOf(rowId);
        } finally {
            db.endTransaction();
        }
    }

    public DocInsertCallable(DocDao_Impl docDao, DocEntity docEntity) {
        this.dao = docDao;
        this.entity = docEntity;
    }
}
