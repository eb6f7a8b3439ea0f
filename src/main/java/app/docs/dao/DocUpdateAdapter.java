package app.docs.dao;

import com.lanlevio.document.reader.my.pdf.db.DocsDb;
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import j3.i_2;
import n3.f_2;

/**
 * Column order in d() must match the placeholders in b(): parameters 1–20 follow the SET list and
 * 21 is the WHERE id.
 */
public final class DocUpdateAdapter extends i_2<DocEntity> {
    // Binds every column of the entity; the trailing id fills the WHERE clause.
    public final void d(f_2 statement, Object obj) {
        DocEntity docEntity = (DocEntity) obj;
        // Binding the entity's own id to `id` leaves the row's key unchanged.
        statement.x0(1, docEntity.getId());
        // Only text columns can be null; they bind SQL NULL. Numeric columns are primitives and
        // are always bound.
        if (docEntity.getName() == null) {
            statement.D0(2);
        } else {
            statement.U(2, docEntity.getName());
        }
        if (docEntity.getPath() == null) {
            statement.D0(3);
        } else {
            statement.U(3, docEntity.getPath());
        }
        statement.x0(4, docEntity.getSize());
        statement.x0(5, docEntity.getDate());
        statement.x0(6, docEntity.getUpdateTime());
        if (docEntity.getType() == null) {
            statement.D0(7);
        } else {
            statement.U(7, docEntity.getType());
        }
        if (docEntity.getUri() == null) {
            statement.D0(8);
        } else {
            statement.U(8, docEntity.getUri());
        }
        statement.x0(9, docEntity.getPage());
        statement.x0(10, docEntity.getRecentTime());
        statement.x0(11, docEntity.getReadCount());
        // Booleans are stored as 1 or 0; the query reads any nonzero value as true.
        statement.x0(12, docEntity.isLock() ? 1L : 0L);
        statement.x0(13, docEntity.getBookmark());
        statement.x0(14, docEntity.getBookmarkTime());
        statement.x0(15, docEntity.getRemoved());
        statement.x0(16, docEntity.getRemovedTime());
        statement.x0(17, docEntity.getFromPick() ? 1L : 0L);
        if (docEntity.getReserveText() == null) {
            statement.D0(18);
        } else {
            statement.U(18, docEntity.getReserveText());
        }
        statement.x0(19, docEntity.getReserveInt());
        statement.x0(20, docEntity.getReserveLong());
        // If no row has this id, nothing is updated.
        statement.x0(21, docEntity.getId());
    }

    public DocUpdateAdapter(DocsDb db) {
        super(db);
    }

    @Override // j3.i_2
    public final String b() {
        // OR REPLACE makes SQLite replace a row that conflicts with a constraint instead of
        // failing the update.
        return "UPDATE OR REPLACE `docs` SET `id` = ?,`name` = ?,`path` = ?,`size` = ?,`date` = ?,`updateTime` = ?,`type` = ?,`uri` = ?,`page` = ?,`recentTime` = ?,`readCount` = ?,`isLock` = ?,`bookmark` = ?,`bookmarkTime` = ?,`removed` = ?,`removedTime` = ?,`fromPick` = ?,`reserveText` = ?,`reserveInt` = ?,`reserveLong` = ? WHERE `id` = ?";
    }
}
