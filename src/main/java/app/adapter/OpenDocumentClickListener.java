/*
 * Opens a finished conversion when its row is tapped. After the adapter's shared click guard lets
 * the tap through, items with status 3 have their output file wrapped in a DocEntity. The reader
 * activity is then started on that file through the adapter's activity; other statuses do nothing.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.convert.ConvertItem;
import app.cloud.FileType;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import java.io.File;

public final class OpenDocumentClickListener implements View.OnClickListener {
    public final ConvertResultAdapter adapter;
    public final ConvertItem item;
    /**
     * Fully qualified class name, resolved against the activity's package by setClassName.
     */
    static final String READER = "com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity";

    public OpenDocumentClickListener(ConvertResultAdapter buginc, ConvertItem convert) {
        this.adapter = buginc;
        this.item = convert;
    }

    @Override
    public final void onClick(View view) {
        ConvertResultAdapter buginc = this.adapter;
        if (!buginc.isRapidClick()) {
            ConvertItem bugir = this.item;
            // Only status 3 opens anything; a tap on any other status still counts as an accepted
            // click for the guard.
            if (bugir.status == 3) {
                DocEntity.Companion companion = DocEntity.Companion;
                File file = new File(bugir.outputPath);
                FileType fileType = FileType.PDF;
                // The output file is always described as FileType.PDF whatever its extension; the
                // entity supplies the page and id extras below.
                DocEntity entity = companion.fromFile(file, fileType, 0);
                FragmentActivity activity = buginc.activity;
                // The PDF reader is started by name with the extras FileOpener.openDocEntity gives it.
                activity.startActivity(new Intent().setClassName(activity, READER)
                        .putExtra("fcjv7QPM", entity.getPage())
                        .putExtra("NPbHZk4M", entity.getId())
                        .setData(Uri.fromFile(file)));
            }
        }
    }
}
