// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions (ML Kit document
// scanner): a plain stand-in. Only the result formats change what the stand-in scanner returns.
package com.google.mlkit.vision.documentscanner;

public class GmsDocumentScannerOptions {
    public static final int SCANNER_MODE_FULL = 1;
    public static final int RESULT_FORMAT_PDF = 102;

    final int[] resultFormats;

    GmsDocumentScannerOptions(int[] resultFormats) {
        this.resultFormats = resultFormats;
    }

    public static class Builder {
        private int[] resultFormats = {RESULT_FORMAT_PDF};

        /**
         * The mode is ignored in this stub; in ML Kit it picks the scanner's feature set.
         */
        public Builder setScannerMode(int scannerMode) {
            return this;
        }

        /**
         * Ignored in this stub, unlike ML Kit, which offers gallery import by this flag.
         */
        public Builder setGalleryImportAllowed(boolean allowed) {
            return this;
        }

        public Builder setResultFormats(int format, int... moreFormats) {
            resultFormats = new int[moreFormats.length + 1];
            resultFormats[0] = format;
            System.arraycopy(moreFormats, 0, resultFormats, 1, moreFormats.length);
            return this;
        }

        public GmsDocumentScannerOptions build() {
            return new GmsDocumentScannerOptions(resultFormats);
        }
    }
}
