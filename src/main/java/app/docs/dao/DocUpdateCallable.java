/*
 * Performs one DocEntity update through the dao's DocUpdateAdapter inside a database transaction
 * and returns the affected-row count as an Integer. The compiled statement is acquired before bind
 * and execute and released after them.
 */
package app.docs.dao;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.DocDao_Impl;

import java.util.concurrent.Callable;

public final class DocUpdateCallable implements Callable {
    public final DocDao_Impl dao;
    public final DocEntity entity;

    // Updates the entity inside a transaction and returns the number of changed rows.
    @Override
    public final Object call() {
        RoomDatabase db = this.dao.db;
        db.beginTransaction();
        try {
            DocUpdateAdapter docUpdateAdapter = this.dao.updateAdapter;
            DocEntity docEntity = this.entity;
            SupportSQLiteStatement statement = docUpdateAdapter.acquire();
            int count;
            try {
                docUpdateAdapter.bind(statement, docEntity);
                // executeUpdateDelete returns the number of rows changed: 1 when a docs row has
                // the entity's id, and 0 when none does, which still commits.
                count = statement.executeUpdateDelete();
            } finally {
                docUpdateAdapter.release(statement);
            }
            // setTransactionSuccessful() is skipped whenever the update throws.
            db.setTransactionSuccessful();
            return Integer.valueOf(count + 0);
        } finally {
            db.endTransaction();
        }
    }

    public DocUpdateCallable(DocDao_Impl docDao, DocEntity docEntity) {
        this.dao = docDao;
        this.entity = docEntity;
    }
}
