package app.docs.dao;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import j3.w_2;
import n3.f_2;

import java.util.concurrent.Callable;

public final class DocInsertCallable implements Callable {
    public final DocDao dao;
    public final DocEntity entity;

    // Inserts the entity inside a transaction and returns the new row id.
    @Override
    public final Object call() {
        w_2 db = this.dao.db;
        db.c();
        try {
            DocInsertAdapter docInsertAdapter = this.dao.insertAdapter;
            DocEntity docEntity = this.entity;
            f_2 statement = docInsertAdapter.a();
            long rowId;
            try {
                docInsertAdapter.d(statement, docEntity);
                rowId = statement.R();
            } finally {
                // The statement is handed back through c() even when binding or execution throws.
                docInsertAdapter.c(statement);
            }
            // p() runs only when the insert finished without throwing. k() in the finally block
            // runs on every path.
            db.p();
            return Long.valueOf(rowId);
        } finally {
            db.k();
        }
    }

    public DocInsertCallable(DocDao docDao, DocEntity docEntity) {
        this.dao = docDao;
        this.entity = docEntity;
    }
}
