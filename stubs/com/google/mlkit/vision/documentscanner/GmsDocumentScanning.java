// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanning (ML Kit document scanner):
// a plain stand-in. The scanner is a device-facing service: its result is the page images a test's
// own call to setPagesForTest gives it, once; otherwise the scan is cancelled. The app never calls it.
package com.google.mlkit.vision.documentscanner;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class GmsDocumentScanning {
    private static List<Uri> testPages;

    private GmsDocumentScanning() {}

    public static GmsDocumentScanner getClient(GmsDocumentScannerOptions options) {
        return new GmsDocumentScanner(options);
    }

    /** Test hook: the page images the next scan returns; null makes scans cancelled again. */
    public static synchronized void setPagesForTest(List<Uri> pageImages) {
        testPages = pageImages == null ? null : new ArrayList<>(pageImages);
    }

    /** The pages of the current scan, taken once (for the stand-in scanner activity). */
    public static synchronized List<Uri> takePagesForScan() {
        List<Uri> pages = testPages;
        testPages = null;
        return pages;
    }
}
