// Stand-in for MuPDF's com.artifex.mupdf.fitz.PDFAnnotation (MuPDF is not served); the work is handed to
// PDFBox-Android (PDAnnotation, PDAnnotationMarkup, PDAnnotationTextMarkup).
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * One annotation of a page, in page space. Setters take effect in the file at once; the look is rebuilt on
 * update() (of the annotation or its page) or on save. Two instances are equal when they name the same annotation.
 */
public class PDFAnnotation {
    public static final int TYPE_HIGHLIGHT = 8;
    public static final int TYPE_UNDERLINE = 9;
    public static final int TYPE_SQUIGGLY = 10;
    public static final int TYPE_STRIKE_OUT = 11;
    public static final int TYPE_INK = 15;

    /** PDF subtypes, indexed by type number. */
    static final String[] SUBTYPES = {"Text", "Link", "FreeText", "Line", "Square", "Circle", "Polygon", "PolyLine",
            "Highlight", "Underline", "Squiggly", "StrikeOut", "Redact", "Stamp", "Caret", "Ink", "Popup",
            "FileAttachment", "Sound", "Movie", "RichMedia", "Widget", "Screen", "PrinterMark", "TrapNet",
            "Watermark", "3D", "Projection"};

    final PDFPage page;
    final PDAnnotation pdAnnot;

    PDFAnnotation(PDFPage page, PDAnnotation pdAnnot) {
        this.page = page;
        this.pdAnnot = pdAnnot;
    }

    /** The type number (TYPE_*), -1 for an unknown subtype. */
    public int getType() {
        return Arrays.asList(SUBTYPES).indexOf(pdAnnot.getSubtype());
    }

    public Rect getBounds() {
        PDRectangle r = pdAnnot.getRectangle();
        return r == null ? new Rect(0, 0, 0, 0) : bounds(new float[]{r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()});
    }

    public Quad[] getQuadPoints() {
        float[] q = pdAnnot instanceof PDAnnotationTextMarkup ? ((PDAnnotationTextMarkup) pdAnnot).getQuadPoints() : null;
        Quad[] quads = new Quad[q == null ? 0 : q.length / 8];
        for (int i = 0; i < quads.length; i++) {
            Point ul = page.fromPdf(q[8 * i], q[8 * i + 1]), ur = page.fromPdf(q[8 * i + 2], q[8 * i + 3]);
            Point ll = page.fromPdf(q[8 * i + 4], q[8 * i + 5]), lr = page.fromPdf(q[8 * i + 6], q[8 * i + 7]);
            quads[i] = new Quad(ul.x, ul.y, ur.x, ur.y, ll.x, ll.y, lr.x, lr.y);
        }
        return quads;
    }

    public void setQuadPoints(Quad[] quads) {
        float[] q = new float[quads.length * 8];
        for (int i = 0; i < quads.length; i++) {
            Quad d = quads[i];
            float[] c = {d.ul_x, d.ul_y, d.ur_x, d.ur_y, d.ll_x, d.ll_y, d.lr_x, d.lr_y};
            for (int k = 0; k < 8; k += 2) System.arraycopy(page.toPdf(c[k], c[k + 1]), 0, q, 8 * i + k, 2);
        }
        ((PDAnnotationTextMarkup) pdAnnot).setQuadPoints(q);
        setRect(q, 0);
    }

    public Point[][] getInkList() {
        float[][] ink = ((PDAnnotationMarkup) pdAnnot).getInkList();
        Point[][] paths = new Point[ink.length][];
        for (int i = 0; i < ink.length; i++) {
            paths[i] = new Point[ink[i].length / 2];
            for (int k = 0; k < paths[i].length; k++) paths[i][k] = page.fromPdf(ink[i][2 * k], ink[i][2 * k + 1]);
        }
        return paths;
    }

    public void setInkList(Point[][] paths) {
        float[][] ink = new float[paths.length][];
        int n = 0;
        for (int i = 0; i < paths.length; i++) {
            ink[i] = new float[paths[i].length * 2];
            for (int k = 0; k < paths[i].length; k++) System.arraycopy(page.toPdf(paths[i][k].x, paths[i][k].y), 0, ink[i], 2 * k, 2);
            n += ink[i].length;
        }
        ((PDAnnotationMarkup) pdAnnot).setInkList(ink);
        float[] all = new float[n];
        n = 0;
        for (float[] path : ink) {
            System.arraycopy(path, 0, all, n, path.length);
            n += path.length;
        }
        setRect(all, getBorder());
    }

    /** Colour components (1 gray or 3 RGB, 0..1); empty when none. */
    public float[] getColor() {
        PDColor c = pdAnnot.getColor();
        return c == null ? new float[0] : c.getComponents();
    }

    public void setColor(float[] color) {
        // Only a one-component array is taken as gray, so four components are stored under RGB
        // here, while MuPDF reads four components as CMYK.
        pdAnnot.setColor(new PDColor(color, color.length == 1 ? PDDeviceGray.INSTANCE : PDDeviceRGB.INSTANCE));
        edited();
    }

    public float getOpacity() {
        return ((PDAnnotationMarkup) pdAnnot).getConstantOpacity();
    }

    public void setOpacity(float opacity) {
        ((PDAnnotationMarkup) pdAnnot).setConstantOpacity(opacity);
        edited();
    }

    /** Line width (ink), 1 when not set. */
    public float getBorder() {
        PDBorderStyleDictionary bs = ((PDAnnotationMarkup) pdAnnot).getBorderStyle();
        return bs == null ? 1 : bs.getWidth();
    }

    public void setBorder(float width) {
        // A new /BS dictionary replaces the old one, so any dash pattern or border style already
        // in the file is dropped, while MuPDF changes only the width.
        PDBorderStyleDictionary bs = new PDBorderStyleDictionary();
        bs.setWidth(width);
        ((PDAnnotationMarkup) pdAnnot).setBorderStyle(bs);
        edited();
    }

    public String getContents() {
        return pdAnnot.getContents();
    }

    public void setContents(String text) {
        pdAnnot.setContents(text);
    }

    public void setCreationDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        ((PDAnnotationMarkup) pdAnnot).setCreationDate(c);
    }

    /** Rebuilds the look of edited annotations of the document; true when one was rebuilt. */
    public boolean update() {
        return page.update();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PDFAnnotation && ((PDFAnnotation) o).pdAnnot.getCOSObject() == pdAnnot.getCOSObject();
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(pdAnnot.getCOSObject());
    }

    private void edited() {
        page.doc.edited(pdAnnot.getCOSObject());
    }

    /** Sets /Rect around the PDF-space points xy, grown by pad on each side. */
    private void setRect(float[] xy, float pad) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < xy.length; i += 2) {
            x0 = Math.min(x0, xy[i]);
            y0 = Math.min(y0, xy[i + 1]);
            x1 = Math.max(x1, xy[i]);
            y1 = Math.max(y1, xy[i + 1]);
        }
        if (xy.length < 2) x0 = y0 = x1 = y1 = 0;
        pdAnnot.setRectangle(new PDRectangle(x0 - pad, y0 - pad, x1 - x0 + 2 * pad, y1 - y0 + 2 * pad));
        edited();
    }

    /** Page-space box around PDF-space points xy. */
    private Rect bounds(float[] xy) {
        Rect r = new Rect(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        for (int i = 0; i + 1 < xy.length; i += 2) {
            Point p = page.fromPdf(xy[i], xy[i + 1]);
            r.x0 = Math.min(r.x0, p.x);
            r.y0 = Math.min(r.y0, p.y);
            r.x1 = Math.max(r.x1, p.x);
            r.y1 = Math.max(r.y1, p.y);
        }
        return r;
    }
}
