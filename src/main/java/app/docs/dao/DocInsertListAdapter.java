package app.docs.dao;

import androidx.room.RoomDatabase;

/** List insert adapter of `docs` (part of dao.DocDao_Impl): rows whose path is already stored are kept. */
public final class DocInsertListAdapter extends DocInsertAdapter {
    public DocInsertListAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return super.createQuery().replace("INSERT OR REPLACE", "INSERT OR IGNORE");
    }
}
