// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult (ML Kit document
// scanner): a plain stand-in read from the result intent of the stand-in scanner activity.
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GmsDocumentScanningResult {
    public static final String EXTRA_PAGES = "mlkit.docscan.pages";
    public static final String EXTRA_PDF = "mlkit.docscan.pdf";

    private final List<Page> pages;
    private final Pdf pdf;

    private GmsDocumentScanningResult(List<Page> pages, Pdf pdf) {
        this.pages = pages;
        this.pdf = pdf;
    }

    public static GmsDocumentScanningResult fromActivityResultIntent(Intent intent) {
        if (intent == null) return null;
        ArrayList<Uri> images = intent.getParcelableArrayListExtra(EXTRA_PAGES);
        Uri pdfUri = intent.getParcelableExtra(EXTRA_PDF);
        if (images == null && pdfUri == null) return null;
        List<Page> pages = null;
        if (images != null) {
            pages = new ArrayList<>();
            for (Uri uri : images) pages.add(new Page(uri));
        }
        return new GmsDocumentScanningResult(pages, pdfUri == null ? null : new Pdf(pdfUri, intent.getIntExtra(EXTRA_PAGES + ".count", 0)));
    }

    /** Null unless JPEG results were asked for. */
    public List<Page> getPages() {
        return pages;
    }

    /** Null unless a PDF result was asked for. */
    public Pdf getPdf() {
        return pdf;
    }

    public static class Page {
        private final Uri imageUri;

        Page(Uri imageUri) {
            this.imageUri = imageUri;
        }

        public Uri getImageUri() {
            return imageUri;
        }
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
