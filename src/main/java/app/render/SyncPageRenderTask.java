/*
 * Coroutine body that renders one patch of the view's current page into a bitmap, like
 * PageRenderTask. The difference is that the core's renderPatch runs while holding the core's
 * monitor. invoke makes a fresh copy through create and runs it without suspending. The Boolean
 * result reports whether the render finished without a RuntimeException.
 */
package app.render;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class SyncPageRenderTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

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
        // A new instance per call keeps each run's coroutine state separate.
        return ((SyncPageRenderTask) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineState = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the core is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        boolean rendered = false;
        try {
            PageCore core = this.pageView.getCore();
            if (core != null) {
                // The page number is read before taking the lock, so it is the view's page at the
                // moment this task starts.
                int pageNumber = this.pageView.getMPageNumber();
                // Renders are serialized on the core.
                synchronized (core) {
                    core.renderPatch(this.bitmap, pageNumber, this.patchX, this.patchY, this.patchWidth, this.patchHeight, this.cookie);
                }
            }
            // Reached also when the view has no core, so that case reports true.
            rendered = true;
        } catch (RuntimeException unused) {
            // A failed render is reported as false.
        }
        // A RuntimeException from renderPatch makes this false; the lock is released on that path
        // too.
        return rendered;
    }

    public SyncPageRenderTask(PageView pageView, Bitmap bitmap, int patchX, int patchY, int patchWidth, int patchHeight, int pageWidth, int pageHeight, Cookie cookie, kotlin.coroutines.Continuation<? super SyncPageRenderTask> continuation2) {
        super(2, (kotlin.coroutines.Continuation) continuation2);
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
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, @NotNull kotlin.coroutines.Continuation<?> continuation2) {
        // The copy keeps the same bitmap, patch bounds and cookie, bound to the new continuation.
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new SyncPageRenderTask(this.pageView, this.bitmap, this.patchX, this.patchY, this.patchWidth, this.patchHeight, this.pageWidth, this.pageHeight, this.cookie, (kotlin.coroutines.Continuation) continuation2);
    }
}
