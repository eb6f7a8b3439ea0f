package app.docs.dao;

import j3.w_2;
import n3.f_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DocInsertListCallable implements Callable {
    public final DocDao dao;
    public final List entities;

    // Runs the statement once per entity, reusing it within a single transaction.
    @Override
    public final Object call() {
        w_2 db = this.dao.db;
        db.c();
        try {
            DocInsertListAdapter docInsertListAdapter = this.dao.insertListAdapter;
            f_2 statement = docInsertListAdapter.a();
            try {
                // An empty list executes nothing but still passes through p() and k().
                Iterator iterator = this.entities.iterator();
                while (iterator.hasNext()) {
                    docInsertListAdapter.d(statement, iterator.next());
                    // An exception on any entity skips p() for the whole batch, not just that
                    // entity.
                    statement.F();
                }
            } finally {
                docInsertListAdapter.c(statement);
            }
            db.p();
            return Unit.INSTANCE;
        } finally {
            db.k();
        }
    }

    /**
     * The list is read only when call() runs, so changes made before then are included.
     */
    public DocInsertListCallable(DocDao docDao, ArrayList arrayList) {
        this.dao = docDao;
        this.entities = arrayList;
    }
}
