// Stand-in for MuPDF's com.artifex.mupdf.fitz.Device (MuPDF is not served); the work is done by PDFBox-Android.
package com.artifex.mupdf.fitz;

/** Something a page is run onto (see AndroidDrawDevice and Page.run). */
public abstract class Device {
    public void close() {
    }

    public void destroy() {
    }
}
