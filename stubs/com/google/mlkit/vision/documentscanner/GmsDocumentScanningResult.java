// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult (ML Kit document
// scanner): a plain stand-in read from the result intent of the stand-in scanner activity.
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;
import android.net.Uri;

public class GmsDocumentScanningResult {
    public static final String EXTRA_PAGES = "mlkit.docscan.pages";
    public static final String EXTRA_PDF = "mlkit.docscan.pdf";

    private final Pdf pdf;

    private GmsDocumentScanningResult(Pdf pdf) {
        this.pdf = pdf;
    }

    public static GmsDocumentScanningResult fromActivityResultIntent(Intent intent) {
        if (intent == null) return null;
        Uri pdfUri = intent.getParcelableExtra(EXTRA_PDF);
        if (pdfUri == null) return null;
        return new GmsDocumentScanningResult(new Pdf(pdfUri, intent.getIntExtra(EXTRA_PAGES + ".count", 0)));
    }

    /** Null unless a PDF result was asked for. */
    public Pdf getPdf() {
        return pdf;
    }

    public static class Pdf {
        private final Uri uri;
        private final int pageCount;

        Pdf(Uri uri, int pageCount) {
            this.uri = uri;
            this.pageCount = pageCount;
        }

        public Uri getUri() {
            return uri;
        }

        public int getPageCount() {
            return pageCount;
        }
    }
}
