// Stand-in for MuPDF's com.artifex.mupdf.fitz.Cookie (MuPDF is not served); the work is done by PDFBox-Android.
package com.artifex.mupdf.fitz;

/** Lets a render be called off: a render that starts after abort() draws nothing. */
public class Cookie {
    volatile boolean aborted;

    public void abort() {
        aborted = true;
    }
}
