/*
 * Coroutine body for SuspendLambda that draws one rectangular patch of the view's current page
 * into a bitmap through the view's PageCore, and yields a Boolean. invoke builds a fresh copy
 * through create and runs it straight away. invokeSuspend runs the render in a single step without
 * suspending. The same fields are copied into every new instance.
 */
package app.render;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class PageRenderTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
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
        // Each call gets its own instance bound to the given continuation, so concurrent runs do
        // not share coroutine state.
        return ((PageRenderTask) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        PageView pageView2 = this.pageView;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineState = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any rendering
        // starts.
        kotlin.ResultKt.throwOnFailure(obj);
        boolean rendered = false;
        try {
            PageCore core = pageView2.getCore();
            if (core != null) {
                // The page number is read from the view at run time, not captured when the task
                // was built.
                core.renderPatch(this.bitmap, pageView2.getMPageNumber(), this.patchX, this.patchY, this.patchWidth, this.patchHeight, this.cookie);
            }
            rendered = true;
        } catch (RuntimeException unused) {
            // A failed render is reported as false.
        }
        // The result is false only when renderPatch throws a RuntimeException; if the view has no
        // core, nothing is drawn and the result is still true.
        return rendered;
    }

    /**
     * Arity 2 matches the Function2 shape of scope plus continuation that invoke takes.
     */
    public PageRenderTask(PageView pageView2, Bitmap bitmap2, int i, int i2, int i3, int i4, int i5, int i6, Cookie cookie2, kotlin.coroutines.Continuation<? super PageRenderTask> continuation2) {
        super(2, (kotlin.coroutines.Continuation) continuation2);
        this.pageView = pageView2;
        this.bitmap = bitmap2;
        this.patchX = i;
        this.patchY = i2;
        this.patchWidth = i3;
        this.patchHeight = i4;
        this.pageWidth = i5;
        this.pageHeight = i6;
        this.cookie = cookie2;
    }

    @Override
    @NotNull
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, @NotNull kotlin.coroutines.Continuation<?> continuation2) {
        // All captured values are copied, so the new instance renders the same patch with the same
        // bitmap and cookie.
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new PageRenderTask(this.pageView, this.bitmap, this.patchX, this.patchY, this.patchWidth, this.patchHeight, this.pageWidth, this.pageHeight, this.cookie, (kotlin.coroutines.Continuation) continuation2);
    }
}
