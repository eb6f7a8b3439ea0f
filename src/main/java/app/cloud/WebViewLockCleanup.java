/*
 * Probes the WebView lock file under the app data directory when a coroutine runs this body. If an
 * exclusive lock can be taken, it is released at once and the file is left alone. If tryLock
 * returns null or the probe throws, the file is deleted and created again empty. Every error is
 * printed and swallowed, and the body returns Unit whatever happens.
 */
package app.cloud;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

/**
 * Cleans up a lock file used for WebView data directory.
 */
public final class WebViewLockCleanup extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Used only to find the app's data directory.
     */
    public final Context context;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WebViewLockCleanup) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Suspend-style function to perform the cleanup
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any file work.
        ResultKt.throwOnFailure(obj);

        ActivityTracker tracker = ActivityTracker.INSTANCE;
        Context ctx = this.context;

        try {
            // The path is <data dir>/app_webview/webview_data.lock.
            File lockDir = new File(ctx.getDataDir(), "app_webview/webview_data.lock");

            // Nothing happens when the file does not exist.
            if (lockDir.exists()) {
                try (RandomAccessFile raf = new RandomAccessFile(lockDir, "rw")) {
                    // tryLock does not block. It returns null when another process holds an
                    // overlapping lock, and throws OverlappingFileLockException when this JVM
                    // already holds one, which leads to the catch below.
                    FileLock lock = raf.getChannel().tryLock();

                    Unit result = null;
                    if (lock != null) {
                        // The lock only serves as a probe and is released at once; result marks
                        // the file as free.
                        lock.close();
                        result = Unit.INSTANCE;
                    }

                    // No lock could be taken, so the file is held elsewhere
                    if (result == null) {
                        // Delete and recreate to ensure clean state
                        boolean deleted = lockDir.delete();
                        try {
                            // The file is recreated only when delete succeeded and the path is
                            // really gone, leaving an empty file of the same name.
                            if (deleted && !lockDir.exists()) {
                                lockDir.createNewFile();
                            }
                        } catch (Throwable createErr) {
                            createErr.printStackTrace();
                        }
                    }
                } catch (Throwable innerErr) {
                    // Also reached when opening the file or taking the lock throws, and it falls
                    // back to the same delete-and-recreate step.
                    try {
                        innerErr.printStackTrace();
                        // If cleanup fails, try to delete anyway
                        if (lockDir.exists()) {
                            boolean deleted = lockDir.delete();
                            if (deleted && !lockDir.exists()) {
                                lockDir.createNewFile();
                            }
                        }
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            // Swallows anything thrown outside the inner handler, including failures from
            // getDataDir.
            e.printStackTrace();
        }

        return Unit.INSTANCE;
    }

    // Coroutine constructor
    public WebViewLockCleanup(Context context, Continuation<? super WebViewLockCleanup> completion) {
        // Arity 2 is the (scope, continuation) pair passed by launch.
        super(2, (Continuation) completion);
        this.context = context;
    }

    // Factory function to create the lambda instance
    @Override
    @NotNull
    public final Continuation<Unit> create(Object p0, @NotNull Continuation<?> p1) {
        // Each new instance works on the same context as the one it was created from.
        return (Continuation<Unit>) (Continuation) new WebViewLockCleanup(this.context, (Continuation) p1);
    }
}
