package app.cloud;

import org.jetbrains.annotations.NotNull;

/**
 * Continuation state for FileUtils.resolveFilePath; every resumption re-enters that method with
 * this object.
 */
public final class SuspendResumeState extends jm.c_2 {
    public final FileUtils owner;
    public int label;
    public Object result;

    public SuspendResumeState(FileUtils fileUtils, hm.d_2<? super SuspendResumeState> continuation) {
        super((hm.d_2) continuation);
        this.owner = fileUtils;
    }

    @Override
    public final Object k(@NotNull Object obj) {
        // Holds the value of the latest resumption.
        this.result = obj;
        // The sign bit tells resolveFilePath that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveFilePath(null, null, this);
    }
}
