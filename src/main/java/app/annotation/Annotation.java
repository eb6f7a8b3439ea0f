/*
 * Holds one annotation's colour, type, text, date, quads, opacity, line width and ink paths in
 * final fields. The mask constructor substitutes defaults for chosen fields, then delegates to the
 * full constructor.
 */
package app.annotation;

import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.Quad;


import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Annotation {
    public final int type;
    public final float opacity;
    public final float lineWidth;
    public final Point[][] inkPaths;

    @NotNull
    public final String text;

    @NotNull
    public final List<Float> color;

    @NotNull
    public final Date date;

    @NotNull
    public final List<Quad> quads;

    /**
     * Each set mask bit discards its argument: 1 gives an empty colour list, 2 type 1, 4 empty
     * text, 8 the current time, 16 empty quads, 32 and 64 opacity and width 1.0, 128 null ink
     * paths.
     */
    public Annotation(List color, int type, String text, Date date, List quads, float opacity, float lineWidth, Point[][] inkPaths, int mask) {
        // The default date drops milliseconds, for example 1234567 ms becomes 1234 s and then
        // 1234000 ms.
        this((mask & 1) != 0 ? java.util.Collections.emptyList() : color,
                (mask & 2) != 0 ? 1 : type,
                (mask & 4) != 0 ? "" : text,
                (mask & 8) != 0 ? new Date((System.currentTimeMillis() / 1000) * 1000) : date,
                (mask & 16) != 0 ? java.util.Collections.emptyList() : quads,
                (mask & 32) != 0 ? 1.0f : opacity,
                (mask & 64) != 0 ? 1.0f : lineWidth,
                (mask & 128) != 0 ? null : inkPaths);
    }

    public Annotation(@NotNull List<Float> color, int type, @NotNull String text, @NotNull Date date, @NotNull List<? extends Quad> quads, float opacity, float lineWidth, Point[][] inkPaths) {
        this.color = color;
        this.type = type;
        this.text = text;
        this.date = date;
        // Stores the caller's list reference itself rather than a copy, so later changes to that
        // list show through.
        this.quads = (List<Quad>) quads;
        this.opacity = opacity;
        this.lineWidth = lineWidth;
        this.inkPaths = inkPaths;
    }
}
