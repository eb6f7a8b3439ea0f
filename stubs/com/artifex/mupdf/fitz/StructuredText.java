// Stand-in for MuPDF's com.artifex.mupdf.fitz.StructuredText (MuPDF is not served); the work is handed to
// PDFBox-Android (PDFTextStripper with TextPosition).
package com.artifex.mupdf.fitz;

import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The text of one page in reading order, as lines of characters with their boxes in page space. A selection runs
 * from the character at point a to the character at point b (either order): the line is the one under the point
 * (else the nearest), and a character is in when its middle is right of a (first line) and left of b (last line).
 */
public class StructuredText {
    private static final class Char {
        final String text;
        final float x0, y0, x1, y1;

        Char(String text, float x0, float y0, float x1, float y1) {
            this.text = text;
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
        }
    }

    private final List<List<Char>> lines = new ArrayList<>();

    StructuredText(Page page) {
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                private float baseline = Float.NaN;

                @Override
                protected void writeString(String text, List<TextPosition> positions) {
                    for (TextPosition t : positions) {
                        // Unrotated crop-box space: the text matrix is already relative to the crop box.
                        float x = t.getTextMatrix().getTranslateX();
                        float base = t.getPageHeight() - t.getTextMatrix().getTranslateY();
                        float size = t.getFontSizeInPt();
                        if (lines.isEmpty() || Math.abs(base - baseline) > size / 2) lines.add(new ArrayList<>());
                        baseline = base;
                        Point a = page.rotate(x, base - 0.8f * size), b = page.rotate(x + t.getWidthDirAdj(), base + 0.2f * size);
                        add(t.getUnicode(), Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
                    }
                }

                @Override
                protected void writeWordSeparator() {
                    List<Char> line = lines.isEmpty() ? null : lines.get(lines.size() - 1);
                    if (line == null || line.isEmpty()) return;
                    Char last = line.get(line.size() - 1);
                    add(" ", last.x1, last.y0, last.x1, last.y1);
                }

                private void add(String text, float x0, float y0, float x1, float y1) {
                    lines.get(lines.size() - 1).add(new Char(text, x0, y0, x1, y1));
                }
            };
            stripper.setSortByPosition(true);
            stripper.setStartPage(page.number + 1);
            stripper.setEndPage(page.number + 1);
            stripper.getText(page.doc.pd);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The selected text, lines joined by "\n"; "" when nothing is selected. */
    public String copy(Point a, Point b) {
        StringBuilder sb = new StringBuilder();
        int[] r = range(a, b);
        for (int l = r[0]; l <= r[2] && r[0] >= 0; l++) {
            List<Char> line = lines.get(l);
            if (l > r[0]) sb.append('\n');
            for (int i = l == r[0] ? r[1] : 0; i < (l == r[2] ? r[3] : line.size()); i++) sb.append(line.get(i).text);
        }
        return sb.toString();
    }

    /** The selection as one quad per line. */
    public Quad[] highlight(Point a, Point b) {
        List<Quad> quads = new ArrayList<>();
        int[] r = range(a, b);
        for (int l = r[0]; l <= r[2] && r[0] >= 0; l++) {
            List<Char> line = lines.get(l);
            int from = l == r[0] ? r[1] : 0, to = l == r[2] ? r[3] : line.size();
            if (from >= to) continue;
            float x0 = line.get(from).x0, x1 = line.get(to - 1).x1, y0 = Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
            for (int i = from; i < to; i++) {
                y0 = Math.min(y0, line.get(i).y0);
                y1 = Math.max(y1, line.get(i).y1);
            }
            quads.add(new Quad(x0, y0, x1, y0, x0, y1, x1, y1));
        }
        return quads.toArray(new Quad[0]);
    }

    /** {first line, first char, last line, end char (exclusive)}; first line -1 when the page has no text. */
    private int[] range(Point a, Point b) {
        if (lines.isEmpty()) return new int[]{-1, 0, -1, 0};
        int la = line(a.y, true), lb = line(b.y, false);
        if (lb < la || (lb == la && b.x < a.x)) {
            Point t = a;
            a = b;
            b = t;
            la = line(a.y, true);
            lb = line(b.y, false);
        }
        return new int[]{la, index(lines.get(la), a.x), lb, index(lines.get(lb), b.x)};
    }

    /** Index of the first char whose middle is right of x. */
    private static int index(List<Char> line, float x) {
        int i = 0;
        while (i < line.size() && (line.get(i).x0 + line.get(i).x1) / 2 < x) i++;
        return i;
    }

    /**
     * The line under y, else the nearest. A start point on the edge between two lines takes the lower line, an end
     * point the upper one, so the corners of a line's own box pick that line.
     */
    private int line(float y, boolean start) {
        int best = 0;
        float bestDist = Float.MAX_VALUE;
        for (int l = 0; l < lines.size(); l++) {
            float top = Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            for (Char c : lines.get(l)) {
                top = Math.min(top, c.y0);
                bottom = Math.max(bottom, c.y1);
            }
            if (start ? y >= top && y < bottom : y > top && y <= bottom) return l;
            float dist = Math.min(Math.abs(y - top), Math.abs(y - bottom));
            if (dist < bestDist) {
                bestDist = dist;
                best = l;
            }
        }
        return best;
    }
}
