package storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class CursorUtils {
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** One column of the first row the provider gives for the Uri; null when there is none. */
    public static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }
}
