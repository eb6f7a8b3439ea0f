// Stand-in for MuPDF's com.artifex.mupdf.fitz.Point (MuPDF is not served); the work is done by PDFBox-Android.
package com.artifex.mupdf.fitz;

/** A point in page space: points, origin at the page's top left, y downwards. */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
