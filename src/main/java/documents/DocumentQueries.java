package documents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Reads one column of a document Uri (the androidx.documentfile query logic). */
public final class DocumentQueries {
    private DocumentQueries() {}

    /** The column's value in the first row; null when there is none or the query fails. */
    public static String queryForString(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
