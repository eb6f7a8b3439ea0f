// Stand-in for MuPDF's com.artifex.mupdf.fitz.Page (MuPDF is not served); the work is handed to PDFBox-Android
// (PDFRenderer, PDFTextStripper).
package com.artifex.mupdf.fitz;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.artifex.mupdf.fitz.android.AndroidDrawDevice;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;

/**
 * One page. Page space is in points with the origin at the top left of the page as shown (crop box, page
 * rotation applied), y downwards.
 */
public class Page {
    final PDFDocument doc;
    final int number;
    final PDPage pdPage;
    private final PDRectangle crop;
    private final int rotation;

    Page(PDFDocument doc, int number) {
        this.doc = doc;
        this.number = number;
        pdPage = doc.pd.getPage(number);
        crop = pdPage.getCropBox();
        rotation = ((pdPage.getRotation() % 360) + 360) % 360;
    }

    public Rect getBounds() {
        boolean turned = rotation == 90 || rotation == 270;
        float w = crop.getWidth(), h = crop.getHeight();
        return new Rect(0, 0, turned ? h : w, turned ? w : h);
    }

    /** Draws the page through ctm onto an AndroidDrawDevice: white page, content, annotations. */
    public void run(Device device, Matrix ctm, Cookie cookie) {
        if (cookie != null && cookie.aborted) return;
        AndroidDrawDevice dev = (AndroidDrawDevice) device;
        Canvas canvas = new Canvas(dev.bitmap);
        canvas.translate(-dev.xOrigin, -dev.yOrigin);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setValues(new float[]{ctm.a, ctm.c, ctm.e, ctm.b, ctm.d, ctm.f, 0, 0, 1});
        canvas.concat(m);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        synchronized (doc) {
            try {
                doc.refreshAppearances();
                canvas.save();
                doc.renderer().renderPageToGraphics(number, white, canvas, 1f);
                canvas.restore();
                drawMarkups(canvas);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * PDFBox-Android's renderer leaves out the multiply blend of highlight appearances (they would hide the text) and
     * draws the squiggly pattern as a dark band, so the renderer skips both and they are drawn here: highlights
     * multiplied onto the page (opacity mixed into the colour), squiggles as a zigzag along the bottom of each quad.
     */
    private void drawMarkups(Canvas canvas) {
        Paint multiply = new Paint();
        multiply.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        for (PDFAnnotation a : ((PDFPage) this).getAnnotations()) {
            float[] c = a.getColor();
            boolean highlight = a.getType() == PDFAnnotation.TYPE_HIGHLIGHT;
            if (!(highlight || a.getType() == PDFAnnotation.TYPE_SQUIGGLY) || c.length == 0 || a.pdAnnot.isHidden()) continue;
            float o = a.getOpacity();
            int[] rgb = new int[3];
            for (int i = 0; i < 3; i++) rgb[i] = Math.round(255 * (highlight ? 1 - o + o * c[c.length == 3 ? i : 0] : c[c.length == 3 ? i : 0]));
            multiply.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
            stroke.setColor(Color.argb(Math.round(255 * o), rgb[0], rgb[1], rgb[2]));
            for (Quad q : a.getQuadPoints()) {
                Path path = new Path();
                if (highlight) {
                    path.moveTo(q.ul_x, q.ul_y);
                    path.lineTo(q.ur_x, q.ur_y);
                    path.lineTo(q.lr_x, q.lr_y);
                    path.lineTo(q.ll_x, q.ll_y);
                    path.close();
                    canvas.drawPath(path, multiply);
                    continue;
                }
                float dx = q.lr_x - q.ll_x, dy = q.lr_y - q.ll_y, len = (float) Math.hypot(dx, dy);
                float nx = q.ul_x - q.ll_x, ny = q.ul_y - q.ll_y, h = (float) Math.hypot(nx, ny);
                if (len == 0 || h == 0) continue;
                float step = h / 8;
                path.moveTo(q.ll_x, q.ll_y);
                for (int i = 1; i * step <= len; i++) {
                    float along = i * step / len, up = (i % 2) * step / h;
                    path.lineTo(q.ll_x + dx * along + nx * up, q.ll_y + dy * along + ny * up);
                }
                stroke.setStrokeWidth(h / 16);
                canvas.drawPath(path, stroke);
            }
        }
    }

    public StructuredText toStructuredText() {
        synchronized (doc) {
            return new StructuredText(this);
        }
    }

    /** Page space point from a point of the unrotated crop box (origin top left, y downwards). */
    Point rotate(float x, float y) {
        float w = crop.getWidth(), h = crop.getHeight();
        switch (rotation) {
            case 90: return new Point(h - y, x);
            case 180: return new Point(w - x, h - y);
            case 270: return new Point(y, w - x);
            default: return new Point(x, y);
        }
    }

    /** Page space point from PDF user space. */
    Point fromPdf(float x, float y) {
        return rotate(x - crop.getLowerLeftX(), crop.getUpperRightY() - y);
    }

    /** PDF user space {x, y} from a page space point. */
    float[] toPdf(float px, float py) {
        float w = crop.getWidth(), h = crop.getHeight();
        float x = px, y = py;
        switch (rotation) {
            case 90: x = py; y = h - px; break;
            case 180: x = w - px; y = h - py; break;
            case 270: x = w - py; y = px; break;
        }
        return new float[]{x + crop.getLowerLeftX(), crop.getUpperRightY() - y};
    }
}
