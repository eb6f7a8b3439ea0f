// Stand-in for MuPDF's com.artifex.mupdf.fitz.Matrix (MuPDF is not served); the work is done by PDFBox-Android.
package com.artifex.mupdf.fitz;

/** Affine transform from page space to device pixels: x' = a*x + c*y + e, y' = b*x + d*y + f. */
public class Matrix {
    public float a, b, c, d, e, f;

    public Matrix(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    public Matrix(float sx, float sy) {
        this(sx, 0, 0, sy, 0, 0);
    }
}
