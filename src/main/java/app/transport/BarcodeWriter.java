/*
 * Abstract base for one-dimensional barcode writers that also holds shared byte-order helpers, a
 * file-listing helper and a shape-property builder. encode asks the subclass for a boolean module
 * pattern via encodePattern and scales it, centred, into a BitMatrix. appendPattern builds such a
 * pattern from alternating run lengths. getReadableFiles filters the subclass's getFilePaths down
 * to files that exist and can be read. The big- and little-endian helpers convert ints and longs
 * to and from four- or eight-byte slices of an array.
 */
package app.transport;

import android.graphics.Path;

import barcode.BarcodeFormat;
import barcode.EncodeHintType;
import barcode.Writer;

import cache.ResourceCache.CacheEntry;

import common.BitMatrix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;

import records.CodeBuilder;
import records.FlagsOperand;
import records.IntOperand;
import records.MemberComparator;
import records.MethodBuilder;
import records.PoolOperand;

import shapes.PathShape;

import sources.Encodable;

import app.drawing.StyledRange;

public abstract class BarcodeWriter implements Writer, Encodable {
    public static CacheEntry cacheEntry;

    /** Fills runs of alternating colour into target and returns the total width written. */
    public static int appendPattern(boolean[] target, int pos, int[] pattern, boolean startColor) {
        // Example: pattern {2,1} with startColor true at pos 0 writes true, true, false and
        // returns 3. target needs room for pos plus the sum of the pattern, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int numAdded = 0;
        for (int len : pattern) {
            int j = 0;
            while (j < len) {
                target[pos] = startColor;
                j++;
                pos++;
            }
            numAdded += len;
            startColor = !startColor;
        }
        return numAdded;
    }

    public abstract boolean[] encodePattern(String str);

    public int adjustCodePoint(int i) {
        return i - 1024;
    }

    @Override
    public ArrayList getReadableFiles() {
        ArrayList arrayList = new ArrayList();
        String[] paths = getFilePaths();
        // A null path array yields an empty list rather than an exception.
        if (paths != null) {
            for (String str : paths) {
                File file = new File(str);
                try {
                    // exists() and canRead() can throw SecurityException under a security manager;
                    // such a file is skipped, and the scan of the remaining paths goes on.
                    if (file.exists() && file.canRead()) {
                        arrayList.add(file);
                    }
                } catch (SecurityException unused) {
                    // Files that cannot be accessed are skipped.
                }
            }
        }
        return arrayList;
    }

    public abstract PathShape getShape();

    public abstract void reset();

    /**
     * encode uses this when the hints carry no MARGIN entry; subclasses can override it.
     */
    public int getDefaultMargin() {
        return 10;
    }

    public abstract String[] getFilePaths();

    public abstract float[] getScaleValues();

    public abstract float getScale();

    public abstract Path createPath(float left, float top, float right, float bottom);

    public abstract float getOffset();

    public abstract float[] getOffsetValues();

    public abstract MethodBuilder getMethodBuilder();

    public abstract void write(byte[] bytes, int offset, int length) throws IOException;

    @Override
    public BitMatrix encode(String str, BarcodeFormat barcodeFormat, EnumMap enumMap) {
        int parseInt;
        // Empty contents fall through to the IllegalArgumentException at the end.
        if (!str.isEmpty()) {
            int defaultMargin = getDefaultMargin();
            EncodeHintType marginHint = EncodeHintType.MARGIN;
            if (enumMap.containsKey(marginHint)) {
                // The hint is read through toString, so Integer and String values both work;
                // non-numeric text throws NumberFormatException.
                parseInt = Integer.parseInt(enumMap.get(marginHint).toString());
            } else {
                parseInt = defaultMargin;
            }
            boolean[] pattern = encodePattern(str);
            int length = pattern.length;
            // The width is at least 200 columns and grows to fit the pattern plus margin. Example:
            // a 67-module pattern with margin 10 gives max 200, multiple 200/77 = 2, and position
            // (200 - 134)/2 = 33, so 33 blank columns are left on each side.
            int max = Math.max(200, length + parseInt);
            // Math.max(1, 200) always yields 200, so every matrix is 200 rows tall.
            int height = Math.max(1, 200);
            // Integer division keeps module widths whole. When the pattern plus margin exceeds
            // 200, max equals length + margin, multiple becomes 1, and position is half the
            // margin.
            int multiple = max / (length + parseInt);
            int position = (max - (length * multiple)) / 2;
            BitMatrix bitMatrix = new BitMatrix(max, height);
            int index = 0;
            while (index < length) {
                // Only true modules are painted; false ones stay blank, but position still
                // advances by one module width.
                if (pattern[index]) {
                    bitMatrix.setRegion(position, 0, multiple, height);
                }
                index++;
                position += multiple;
            }
            return bitMatrix;
        }
        throw new IllegalArgumentException("Found empty contents");
    }

    public static int readIntBE(int offset, byte[] bytes) {
        // The byte at offset needs no mask, because the shift by 24 discards its sign-extended
        // bits; the other three bytes are masked with 255 to stop sign extension. Example: bytes
        // 00 00 01 02 read as 258.
        return (bytes[offset + 3] & 255) | (bytes[offset] << 24) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset + 2] & 255) << 8);
    }

    public static long readLongBE(int offset, byte[] bytes) {
        // Each half is masked with 4294967295 to drop sign extension when widened to long; the int
        // at offset becomes the high 32 bits.
        return (((long) readIntBE(offset + 4, bytes)) & 4294967295L) | ((((long) readIntBE(offset, bytes)) & 4294967295L) << 32);
    }

    public static void writeIntBE(int value, int offset, byte[] bytes) {
        // Most significant byte first; each (byte) cast keeps only the low 8 bits of the shifted
        // value, and readIntBE reverses the layout.
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    public static void writeIntLE(int value, int offset, byte[] bytes) {
        // Least significant byte first, the mirror of writeIntBE; readIntLE reverses it.
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >>> 8);
        bytes[offset + 2] = (byte) (value >>> 16);
        bytes[offset + 3] = (byte) (value >>> 24);
    }

    public static int readIntLE(int offset, byte[] bytes) {
        // Here the byte at offset + 3 is the top byte, left unmasked for the same reason as in
        // readIntBE.
        return (bytes[offset + 3] << 24) | (bytes[offset] & 255) | ((bytes[offset + 1] & 255) << 8) | ((bytes[offset + 2] & 255) << 16);
    }

    public static long readLongLE(int offset, byte[] bytes) {
        // The int at offset + 4 supplies the high half, so all eight bytes are read in
        // little-endian order.
        return ((((long) readIntLE(offset + 4, bytes)) & 4294967295L) << 32) | (((long) readIntLE(offset, bytes)) & 4294967295L);
    }

    public static void writeLongBE(long value, byte[] bytes, int offset) {
        // The high 32 bits are written first, matching readLongBE.
        writeIntBE((int) (value >>> 32), offset, bytes);
        writeIntBE((int) value, offset + 4, bytes);
    }

    /**
     * Appends operands for the range's line colour, fill colour, line width and shadow to
     * codeBuilder, then sorts the builder's property list with MemberComparator. The final order
     * therefore does not depend on the order of the addProperty calls.
     */
    public void applyStyle(StyledRange styledRange, CodeBuilder codeBuilder) {
        codeBuilder.addProperty(new FlagsOperand(524288, (short) 191));
        // Which flags operand is written depends on whether the colour is unset.
        if (styledRange.colorUnset) {
            codeBuilder.addProperty(new FlagsOperand(1114112, (short) 447));
        } else {
            codeBuilder.addProperty(new FlagsOperand(65536, (short) 447));
        }
        codeBuilder.addProperty(new PoolOperand(styledRange.lineColor, (short) 385));
        codeBuilder.addProperty(new FlagsOperand(524288, (short) 959));
        codeBuilder.addProperty(new PoolOperand(styledRange.fillColor, (short) 448));
        // The line width is written only when it differs from 9525, and the shadow operands only
        // when shadowDepth is non-zero; otherwise those properties are absent.
        if (styledRange.lineWidth != 9525) {
            codeBuilder.addProperty(new IntOperand(styledRange.lineWidth, (short) 459));
        }
        if (styledRange.shadowDepth != 0) {
            codeBuilder.addProperty(new IntOperand(styledRange.shadowDepth, (short) 462));
            codeBuilder.addProperty(new IntOperand(0, (short) 471));
            // A depth of -1 selects a different flags value from other non-zero depths.
            if (styledRange.shadowDepth == -1) {
                codeBuilder.addProperty(new FlagsOperand(524288, (short) 511));
            } else {
                codeBuilder.addProperty(new FlagsOperand(524296, (short) 511));
            }
        }
        // The sort covers the whole properties list, including entries added before this call.
        Collections.sort(codeBuilder.properties, new MemberComparator());
    }
}
