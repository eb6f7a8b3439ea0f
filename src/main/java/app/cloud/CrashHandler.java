/*
 * Uncaught-exception handler that keeps the app alive for a few known crash kinds and passes all
 * others on. A DeadSystemException, or a PDF print failure after launching ToastTask, re-enters
 * the main looper instead of crashing. An IllegalArgumentException mentioning "port out of range"
 * is dropped silently. Everything else is recorded to Firebase Crashlytics and then forwarded to
 * the handler given at construction, if there is one.
 */
package app.cloud;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Set;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The handler installed before this one; when it is null, recorded crashes are not forwarded
     * anywhere.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler handler) {
        this.defaultHandler = handler;
    }

    /** Re-enters the main looper so the app keeps running after a swallowed crash. */
    public final void restartMainLoop() {
        // This only has an effect on the main thread; on any other thread the method returns at
        // once and the throwable is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                // Blocks while the loop runs; an exception escaping a message is routed back
                // through uncaughtException, which may restart the loop again.
                Looper.loop();
            } catch (Exception e) {
                uncaughtException(Thread.currentThread(), e);
            }
        }
    }

    @Override
    public final void uncaughtException(@NonNull Thread thread, @NonNull Throwable th) {
        // Matched on toString, which includes the class name, so the check works whatever the
        // message is.
        if (th.toString().contains("DeadSystemException")) {
            restartMainLoop();
            return;
        }

        boolean isAdBitmapConversionFailure = false;
        String msg = th.getMessage();
        if (msg != null && msg.contains("Cannot print a malformed PDF file")) {
            isAdBitmapConversionFailure = true;
        } else {
            StackTraceElement[] stackTrace = th.getStackTrace();
            if (stackTrace != null) {
                // The frame scan catches failures inside the print handler whose message does not
                // match the text above.
                for (StackTraceElement frame : stackTrace) {
                    if (frame.getClassName().contains("PrintManager$PrintDocumentAdapterDelegate$MyHandler")) {
                        isAdBitmapConversionFailure = true;
                        break;
                    }
                }
            }
        }

        if (isAdBitmapConversionFailure) {
            Set<String> pdfExtensions = FileTypes.pdfExtensions;

            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ToastTask.INSTANCE.run(cont));
            restartMainLoop();
            return;
        }

        boolean isPortOutOfRange = th instanceof IllegalArgumentException
                && th.getMessage() != null
                && th.getMessage().contains("port out of range");

        if (isPortOutOfRange) {
            return;
        }

        // Recorded before delegating, so the record is made even if the delegate never returns.
        FirebaseCrashlytics.getInstance().recordException(th);
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(thread, th);
        }
    }
}
