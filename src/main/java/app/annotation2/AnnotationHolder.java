/*
 * Holds one annotation from a MuPDF page together with its on-screen bounds, an index and a
 * mutable selection flag.
 */
package app.annotation2;

import android.graphics.Rect;

import com.artifex.mupdf.fitz.PDFAnnotation;

import org.jetbrains.annotations.NotNull;

public final class AnnotationHolder {
    @NotNull
    public final Rect bounds;
    @NotNull
    public final PDFAnnotation annotation;
    public final int index;
    public boolean selected;

    public AnnotationHolder(int index, Rect bounds, PDFAnnotation annotation) {
        this.index = index;
        this.bounds = bounds;
        this.annotation = annotation;
        // New holders always start out selected.
        this.selected = true;
    }
}
