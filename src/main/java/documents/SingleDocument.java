package documents;

import android.content.Context;
import android.net.Uri;

/** One document behind a content Uri (the androidx.documentfile single-document logic). */
public final class SingleDocument {
    public final Context context;
    public final Uri uri;

    public SingleDocument(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** True when the provider answers with a row for the Uri. */
    public boolean isAvailable() {
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{"document_id"}, null, null, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public String getName() {
        return DocumentQueries.queryForString(context, uri, "_display_name");
    }
}
