/*
 * Provides a two-phase export. renderThumbnails draws up to 10 consecutive pages at screen width,
 * round-trips each through JPEG, and reports progress from 0 to 50. stitchBitmaps stacks those
 * bitmaps vertically into one RGB_565 image and reports progress from 50 to 100. The first
 * method's list is meant as the second's input, so together they give one 0 to 100 progress run.
 * rethrow lets checked exceptions pass out of renderThumbnails without a throws clause.
 */
package app.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.artifex.mupdf.fitz.Cookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.render.PageCore;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * Utility functions for PDF rendering and image processing.
 */
public final class PdfRenderUtilsKt {

    /**
     * Renders a range of PDF pages as compressed Bitmaps.
     */
    public static ArrayList<Bitmap> renderThumbnails(PageCore page, int pageIndex, Function2<Integer, Integer, ?> onProgress) {
        try {
            int totalPages = page.pageCount;
            // Caps the batch at 10 pages; a 4-page document gives maxPages 4.
            int maxPages = Math.min(totalPages, 10);

            // Shift the start so the range stays within the document
            if (pageIndex + maxPages > totalPages) {
                // Moves the start back so the batch ends on the last page. With 25 pages and
                // pageIndex 20, 20+10 > 25 gives start 15, so pages 15 to 24 are drawn. A negative
                // pageIndex is not adjusted.
                pageIndex = totalPages - maxPages;
            }

            ArrayList<Bitmap> result = new ArrayList<>();
            Cookie cookie = new Cookie();

            for (int i = 0; i < maxPages; i++) {
                int currentPage = pageIndex + i;
                PointF size = page.getPageSize(currentPage);

                // Scales each page to screen width. With a 1080-pixel screen and a 612x792 page,
                // scale is about 1.765, giving width 1080 and height 1397 after the int cast
                // truncates.
                float scale = ScreenUtils.getScreenWidth() / size.x;
                int width = (int) (size.x * scale);
                int height = (int) (size.y * scale);

                // Create and render bitmap
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                // One Cookie is shared by every page drawn in this call.
                page.drawPage(bitmap, currentPage, width, height, 0, 0, cookie);

                // Compress bitmap to JPEG and back
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes the bitmap as JPEG at quality 50 and decodes it again, so the list holds
                // the decoded copy rather than the rendered bitmap. JPEG carries no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] byteArray = baos.toByteArray();

                ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
                bitmap = BitmapFactory.decodeStream(bais);

                bais.close();
                baos.close();

                result.add(bitmap);

                // Report progress
                int progressPercent = (int) (((float) (i + 1) / maxPages) * 50);
                // Percent is (i+1)/maxPages*50; with 10 pages the third one reports 15 and the
                // last reports 50. The adjusted start index is passed as the second argument.
                onProgress.invoke(progressPercent, pageIndex);
            }

            return result;
        } catch (Throwable t) {
            // Every throwable, checked or not, propagates unchanged to the caller.
            throw rethrow(t);
        }
    }

    /**
     * Stitches a list of Bitmaps vertically into one large Bitmap.
     */
    @NotNull
    public static final Bitmap stitchBitmaps(@NotNull ArrayList<Bitmap> bitmaps, Function1<Integer, ?> onProgress) {
        // The output width comes from the first bitmap only; an empty list throws
        // NoSuchElementException here. Wider bitmaps are clipped and narrower ones leave part of
        // the row unfilled.
        int totalWidth = ((Bitmap) CollectionsKt.first(bitmaps)).getWidth();
        int totalHeight = 0;

        // Calculate total height
        Iterator it = bitmaps.iterator();
        while (it.hasNext()) {
            Bitmap b = (Bitmap) it.next();
            totalHeight += b.getHeight();
        }

        // RGB_565 has no alpha channel, so no transparency survives in the stitched image.
        Bitmap stitchedBitmap = Bitmap.createBitmap(
                totalWidth,
                totalHeight,
                Bitmap.Config.RGB_565
        );

        Canvas canvas = new Canvas(stitchedBitmap);
        int yOffset = 0;
        int index = 0;

        // Draw each bitmap
        Iterator eachBitmap = bitmaps.iterator();
        while (eachBitmap.hasNext()) {
            Object obj = eachBitmap.next();
            int currentIndex = index + 1;

            // The index can only go negative after Integer.MAX_VALUE elements, and in that case
            // throwIndexOverflow throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            Bitmap bitmap = (Bitmap) obj;
            // Each bitmap is drawn at x=0 directly below the one before it, so the order in the
            // list is the top-to-bottom order.
            canvas.drawBitmap(bitmap, 0.0f, (float) yOffset, null);
            yOffset += bitmap.getHeight();

            // Report progress (going from 50% to 100%)
            int progressPercent = (int) (((float) currentIndex / bitmaps.size()) * 50) + 50;
            // Percent is currentIndex/size*50+50; with 4 bitmaps the second reports 75 and the
            // last reports 100.
            onProgress.invoke(progressPercent);

            index = currentIndex;
        }

        return stitchedBitmap;
    }

    /**
     * Throws the given exception without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The generic cast is unchecked and erased, so t is thrown as-is without wrapping. The
        // RuntimeException return type lets callers write throw rethrow(t).
        throw (T) t;
    }
}
