/*
 * Builds Android share intents and shows the system chooser for local files or content URIs.
 * shareFiles and shareUri choose a path by file count or URI scheme. buildShareIntent derives a
 * MIME type from a file's extension, and buildMultiShareIntent fills in the stream extra, ClipData
 * and subject that every path uses. Read permission is granted through the intent flag together
 * with the ClipData. A file or document that cannot be shared leads to a short toast in place of a
 * chooser, except on the multi-file path.
 */
package app.cloud;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.blankj.utilcode.util.ToastUtils;

import com.blankj.utilcode.util.UriUtils;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import documents.DocumentQueries;
import documents.SingleDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import com.lanlevio.document.reader.my.pdf.R;

public final class ShareUtils {
    // Shares one file directly, or several files as PDFs when the combined URI length stays small enough.
    public static void shareFiles(@NotNull final Context context, @NotNull final List<File> list) {
        if (!list.isEmpty()) {
            if (list.size() == 1) {
                final File file = list.get(0);
                // A missing file gets a toast and no chooser.
                if (!file.exists()) {
                    ToastUtils.showShort(context.getString(R.string.file_path_unavailable_to_open_message));
                }
                else {
                    final Intent shareIntent = buildShareIntent(file);
                    // buildShareIntent returns null when UriUtils.file2Uri yields no URI.
                    if (shareIntent == null) {
                        ToastUtils.showShort(context.getString(R.string.file_path_unavailable_to_open_message));
                        return;
                    }
                    try {
                        context.startActivity(Intent.createChooser(shareIntent, (CharSequence)context.getString(R.string.share)));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            else {
                // Files for which file2Uri returns null are skipped; the subject lists one name
                // per line for the files that remain.
                final ArrayList<Uri> list2 = new ArrayList<Uri>(list.size());
                final StringBuilder sb = new StringBuilder();
                int n = 0;
                for (final File file2 : list) {
                    final Uri uri = UriUtils.file2Uri(file2);
                    if (uri != null) {
                        sb.append(file2.getName());
                        sb.append("\n");
                        list2.add(uri);
                        try {
                            // n sums the UTF-8 byte lengths of the URI strings only; a failure
                            // while measuring leaves the sum unchanged.
                            final byte[] bytes = uri.toString().getBytes(Charsets.UTF_8);
                            n += bytes.length;
                        }
                        catch (Throwable t) {}
                    }
                }
                // If no URI is left or the sum reaches 81920 bytes, nothing is shared and no toast
                // is shown; for example, 1000 URIs of 82 bytes each total 82000 and are dropped.
                if (!list2.isEmpty() && n < 81920) {
                    final Intent multiShareIntent = buildMultiShareIntent(list2, sb.toString());
                    // The type is application/pdf for every file in the batch, whatever their
                    // extensions.
                    multiShareIntent.setType("application/pdf");
                    try {
                        context.startActivity(Intent.createChooser(multiShareIntent, (CharSequence)context.getString(R.string.share)));
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean shareUri(@NotNull final Context context, final Uri uri) {
        if (uri != null) {
            Intent intent;
            // file URIs are converted to a File and typed by extension; any other scheme is
            // handled as a document.
            if (StringsKt.equals("file", uri.getScheme(), true)) {
                intent = buildShareIntent(UriUtils.uri2File(uri));
            }
            else {
                SingleDocument document = new SingleDocument(context, uri);
                // An unavailable document is treated like no document, which ends in the toast.
                if (!document.isAvailable()) {
                    document = null;
                }
                if (document != null) {
                    final Uri b = document.uri;
                    String name = document.getName();
                    if (name == null) {
                        name = context.getString(android.R.string.unknownName);
                    }
                    intent = buildMultiShareIntent(CollectionsKt.arrayListOf(new Uri[]{b}), name);
                    final String b2 = DocumentQueries.queryForString(document.context, b, "mime_type");
                    final String type = "vnd.android.document/directory".equals(b2) ? null : b2;
                    intent.setType(type == null ? "*/*" : type);
                }
                else {
                    intent = null;
                }
            }
            if (intent != null) {
                try {
                    context.startActivity(Intent.createChooser(intent, (CharSequence)context.getString(R.string.share)));
                    // Returns true only when the chooser started; a failure falls through to the
                    // toast and returns false.
                    return true;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Reached for a null URI, an unavailable document, a null intent or a chooser that failed
        // to start.
        ToastUtils.showShort(context.getString(R.string.file_path_unavailable_to_open_message));
        return false;
    }

    public static Intent buildMultiShareIntent(final ArrayList<Uri> ex, final String label) {
        // ex must hold at least one URI, since get(0) throws on an empty list; a single URI uses
        // ACTION_SEND and more use ACTION_SEND_MULTIPLE.
        final Intent intent = new Intent(((ex.size() > 1) ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND));
        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which covers the URIs placed in the
        // ClipData.
        intent.addFlags(1);
        // The first URI seeds the ClipData with an empty label, and the loop below adds the rest.
        ClipData clipData = ClipData.newRawUri("", (Uri)ex.get(0));
        if (ex.size() > 1) {
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", (ArrayList)ex);
            final Iterator<Uri> iterator = ex.iterator();
            int n = 0;
            while (true) {
                final int n2 = n + 1;
                // Guards against the index wrapping negative; n counts from 0 and only items after
                // the first are added to the ClipData.
                if (n < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                final Uri uri = iterator.next();
                if (n > 0) {
                    clipData.addItem(new ClipData.Item(uri));
                }
                if (!iterator.hasNext()) {
                    break;
                }
                n = n2;
            }
        }
        else {
            intent.putExtra("android.intent.extra.STREAM", (Parcelable)ex.get(0));
        }
        intent.setClipData(clipData);
        intent.putExtra("android.intent.extra.SUBJECT", label);
        return intent;
    }

    public static Intent buildShareIntent(final File file) {
        Intent intent = null;
        final Uri uri = UriUtils.file2Uri(file);
        if (uri != null) {
            intent = buildMultiShareIntent(CollectionsKt.arrayListOf(new Uri[]{uri}), file.getName());
            String s;
            // allowEmpty is true here, so a zero-length file still gets its MIME type.
            if (FileTypes.hasExtension(file, FileTypes.pdfExtensions, true)) {
                s = "application/pdf";
            }
            else if (FileTypes.hasExtension(file, FileTypes.wordExtensions, true)) {
                // Any Word extension, including docx, maps to application/msword; Excel and
                // PowerPoint likewise get one type per family.
                s = "application/msword";
            }
            else if (FileTypes.hasExtension(file, FileTypes.excelExtensions, true)) {
                s = "application/vnd.ms-excel";
            }
            else {
                if (!FileTypes.hasExtension(file, FileTypes.pptExtensions, true)) {
                    final String type = "*/*";
                    s = type;
                }
                else {
                    final String type = "application/vnd.ms-powerpoint";
                    s = type;
                }
            }
            intent.setType(s);
        }
        return intent;
    }
}
