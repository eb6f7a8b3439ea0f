// Stand-in for com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity
// (ML Kit document scanner): a plain stand-in with no camera or UI. It returns RESULT_CANCELED, or,
// when a test gave pages (GmsDocumentScanning.setPagesForTest), RESULT_OK with those page images and,
// if asked for, a PDF of them (one image per page, made with PDFBox-Android in the cache dir).
package com.google.mlkit.vision.documentscanner.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GmsDocumentScanningDelegateActivity extends Activity {
    public static final String EXTRA_FORMATS = "mlkit.docscan.formats";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Uri> pages = GmsDocumentScanning.takePagesForScan();
        if (pages == null || pages.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int[] formats = getIntent().getIntArrayExtra(EXTRA_FORMATS);
        Intent data = new Intent();
        try {
            // Only the PDF format is answered in this stub; any other format, such as ML Kit's
            // JPEG, adds no page image URIs to the result.
            for (int format : formats) {
                if (format == GmsDocumentScannerOptions.RESULT_FORMAT_PDF) {
                    data.putExtra(GmsDocumentScanningResult.EXTRA_PDF, Uri.fromFile(writePdf(pages)))
                            .putExtra(GmsDocumentScanningResult.EXTRA_PAGES + ".count", pages.size());
                }
            }
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File writePdf(List<Uri> pages) throws IOException {
        PDFBoxResourceLoader.init(getApplicationContext());
        File dir = new File(getCacheDir(), "mlkit_docscan");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File out = new File(dir, "scan_" + System.currentTimeMillis() + ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (Uri uri : pages) {
                Bitmap bitmap;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) throw new IOException("Not an image: " + uri);
                PDImageXObject image = LosslessFactory.createFromImage(doc, bitmap);
                PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.drawImage(image, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
            }
            doc.save(out);
        }
        return out;
    }
}
