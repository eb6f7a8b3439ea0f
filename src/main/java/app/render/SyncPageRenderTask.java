package app.render;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;

import ip.f0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Does the same work as PageRenderTask, but holds the core's monitor while rendering.
 */
public final class SyncPageRenderTask extends jm.g_2 implements Function2 {

    public final PageView pageView;
    public final Bitmap bitmap;
    public final int patchX;
    public final int patchY;
    public final int patchWidth;
    public final int patchHeight;
    public final int pageWidth;
    public final int pageHeight;
    public final Cookie cookie;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncPageRenderTask) (Object) b((f0_2) obj, (hm.d_2) obj2)).k(Unit.INSTANCE);
    }

    @Override
    public final Object k(@NotNull Object obj) {
        im.a_2 coroutineState = im.a_2.COROUTINE_SUSPENDED;
        dm.p_2.a(obj);
        boolean rendered = false;
        try {
            PageCore core = this.pageView.getCore();
            if (core != null) {
                // The page number is fixed before waiting for the lock, so a page change during
                // the wait is not seen.
                int pageNumber = this.pageView.getMPageNumber();
                // Renders are serialized on the core.
                synchronized (core) {
                    // Only renders that lock on this same core object are serialized;
                    // PageRenderTask calls renderPatch without taking this lock.
                    core.renderPatch(this.bitmap, pageNumber, this.patchX, this.patchY, this.patchWidth, this.patchHeight, this.cookie);
                }
            }
            rendered = true;
        } catch (RuntimeException unused) {
            // A failed render is reported as false.
        }
        // A RuntimeException from renderPatch gives false; other throwables propagate.
        return rendered;
    }

    public SyncPageRenderTask(PageView pageView, Bitmap bitmap, int patchX, int patchY, int patchWidth, int patchHeight, int pageWidth, int pageHeight, Cookie cookie, hm.d_2<? super SyncPageRenderTask> continuation2) {
        super(2, (hm.d_2) continuation2);
        this.pageView = pageView;
        this.bitmap = bitmap;
        this.patchX = patchX;
        this.patchY = patchY;
        this.patchWidth = patchWidth;
        this.patchHeight = patchHeight;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.cookie = cookie;
    }

    @Override
    @NotNull
    public final hm.d_2<Unit> b(Object obj, @NotNull hm.d_2<?> continuation2) {
        // Copies every field into a new task with the given continuation; keep this in step with
        // the constructor.
        return (hm.d_2<Unit>) (hm.d_2) new SyncPageRenderTask(this.pageView, this.bitmap, this.patchX, this.patchY, this.patchWidth, this.patchHeight, this.pageWidth, this.pageHeight, this.cookie, (hm.d_2) continuation2);
    }
}
