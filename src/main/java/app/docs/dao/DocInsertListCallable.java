package app.docs.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import dao.DocDao_Impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DocInsertListCallable implements Callable {
    public final DocDao_Impl dao;
    public final List entities;

    // Runs the statement once per entity, reusing it within a single transaction.
    @Override
    public final Object call() {
        RoomDatabase db = this.dao.db;
        db.beginTransaction();
        try {
            DocInsertListAdapter docInsertListAdapter = this.dao.insertListAdapter;
            SupportSQLiteStatement statement = docInsertListAdapter.acquire();
            try {
                // An empty list executes nothing but still commits and ends the transaction.
                Iterator iterator = this.entities.iterator();
                while (iterator.hasNext()) {
                    docInsertListAdapter.bind(statement, (DocEntity) iterator.next());
                    // An exception on any entity skips setTransactionSuccessful() for the whole
                    // batch, not just that entity.
                    statement.executeUpdateDelete();
                }
            } finally {
                docInsertListAdapter.release(statement);
            }
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The list is read only when call() runs, so changes made before then are included.
     */
    public DocInsertListCallable(DocDao_Impl docDao, ArrayList arrayList) {
        this.dao = docDao;
        this.entities = arrayList;
    }
}
