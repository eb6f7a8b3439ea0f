/*
 * Continuation state for FileUtils.resolveFilePath, holding the resume result and a label for
 * where execution stopped.
 */
package app.cloud;

import org.jetbrains.annotations.NotNull;

public final class SuspendResumeState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final FileUtils owner;
    public int label;
    public Object result;

    public SuspendResumeState(FileUtils fileUtils, kotlin.coroutines.Continuation<? super SuspendResumeState> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.owner = fileUtils;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit tells resolveFilePath that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // resolveFilePath is called again with null arguments and with this object, on which the
        // resume result has been stored.
        return this.owner.resolveFilePath(null, null, this);
    }
}
