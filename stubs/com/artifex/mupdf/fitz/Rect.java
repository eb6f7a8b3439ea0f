// Stand-in for MuPDF's com.artifex.mupdf.fitz.Rect (MuPDF is not served); the work is done by PDFBox-Android.
package com.artifex.mupdf.fitz;

/** A rectangle in page space (x0,y0 top left, x1,y1 bottom right). */
public class Rect {
    public float x0;
    public float y0;
    public float x1;
    public float y1;

    public Rect(float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    public boolean contains(Point p) {
        return p.x >= x0 && p.x <= x1 && p.y >= y0 && p.y <= y1;
    }
}
