/*
 * Serves a document reached through a content URI to code that reads through DocumentSource, using
 * the context's ContentResolver for every access. The display name is the one given at
 * construction rather than looked up.
 */
package app.cloud;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import base.BaseActivity;
import document.DocumentSource;
import storage.CursorUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class SafDocumentFile implements DocumentSource {

    /**
     * The constructor takes a BaseActivity, so this source keeps that activity reachable for as
     * long as the source lives.
     */
    public final Context context;
    public final String name;
    public final Uri uri;

    public SafDocumentFile(BaseActivity context, Uri uri, String str) {
        this.context = context;
        this.uri = uri;
        this.name = str;
    }

    @Override // document.DocumentSource
    public final boolean exists() {
        Uri uri = this.uri;
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = null;
        boolean z = false;
        try {
            // Asks only for document_id; one or more rows means the document is present. A null
            // cursor or any query error, such as a revoked permission, is logged and reported as
            // missing.
            cursor = contentResolver.query(uri, new String[]{"document_id"}, null, null, null);
            if (cursor.getCount() > 0) {
                z = true;
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return z;
    }

    @Override // document.DocumentSource
    public final FileInputStream openInputStream() throws FileNotFoundException {
        ContentResolver resolver = this.context.getContentResolver();
        if (resolver != null) {
            ParcelFileDescriptor descriptor = resolver.openFileDescriptor(this.uri, "r");
            if (descriptor != null) {
                // AutoCloseInputStream closes the descriptor when the stream is closed, so the
                // caller owns the stream and must close it.
                return new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
            }
        }
        // Null when no resolver or descriptor is available; a missing document throws
        // FileNotFoundException instead.
        return null;
    }

    @Override // document.DocumentSource
    public final ParcelFileDescriptor openFileDescriptor() throws FileNotFoundException {
        Uri uri = this.uri;
        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver != null) {
            // The caller owns the read-only descriptor and must close it.
            return contentResolver.openFileDescriptor(uri, "r");
        }
        return null;
    }

    @Override // document.DocumentSource
    public final String getName() {
        return this.name;
    }
}
