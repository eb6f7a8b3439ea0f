/*
 * Holds the resumption state for DocumentScanner.resolveUri. label tracks the step to resume, the
 * uri, entity and flag fields carry values across suspension, and result receives the value the
 * coroutine resumed with.
 */
package app.cloud;

import android.net.Uri;

import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

// Continuation state of DocumentScanner.resolveUri; keeps the values that live across suspension points.
public final class DocUriContinuation extends ContinuationImpl {
    public int label;
    public Uri uri;
    public DocEntity entity;
    public boolean flag;
    public Object result;
    public final DocumentScanner scanner;

    public DocUriContinuation(final DocumentScanner observers, final Continuation<? super DocUriContinuation> $completion) {
        super((Continuation) $completion);
        this.scanner = observers;
    }

    @Override
    public final Object invokeSuspend(@NotNull final Object result) {
        this.result = result;
        // The sign bit of label is set before resolveUri is re-entered with this object as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        final DocumentScanner instance = DocumentScanner.INSTANCE;
        return this.scanner.resolveUri(null, null, this);
    }
}
