package app.docs.dao;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import j3.w_2;
import n3.f_2;

import java.util.concurrent.Callable;

public final class DocUpdateCallable implements Callable {
    public final DocDao dao;
    public final DocEntity entity;

    // Updates the entity inside a transaction and returns the number of changed rows.
    @Override
    public final Object call() {
        w_2 db = this.dao.db;
        db.c();
        try {
            DocUpdateAdapter docUpdateAdapter = this.dao.updateAdapter;
            DocEntity docEntity = this.entity;
            f_2 statement = docUpdateAdapter.a();
            int count;
            try {
                docUpdateAdapter.d(statement, docEntity);
                // This is 0 when no row has the entity's id.
                count = statement.F();
            } finally {
                // The statement is handed back even if binding or execution throws.
                docUpdateAdapter.c(statement);
            }
            // p() is skipped whenever the update throws.
            db.p();
            return Integer.valueOf(count + 0);
        } finally {
            db.k();
        }
    }

    public DocUpdateCallable(DocDao docDao, DocEntity docEntity) {
        this.dao = docDao;
        this.entity = docEntity;
    }
}
