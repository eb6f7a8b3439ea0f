// Stand-in for MuPDF's com.artifex.mupdf.fitz.android.AndroidDrawDevice (MuPDF is not served); Page.run hands
// the drawing to PDFBox-Android's PDFRenderer.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Device;

/** Draws into bitmap; bitmap pixel (0,0) is device pixel (xOrigin, yOrigin), so a patch is drawn by its offset. */
public class AndroidDrawDevice extends Device {
    public final Bitmap bitmap;
    public final int xOrigin;
    public final int yOrigin;

    public AndroidDrawDevice(Bitmap bitmap, int xOrigin, int yOrigin) {
        this.bitmap = bitmap;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
    }
}
