package app.cloud;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * One local file to upload, with its transfer state and observable progress.
 */
public final class FileTask {
    @NotNull
    public final File file;
    @NotNull
    public int state;
    @NotNull
    public final androidx.lifecycle.MutableLiveData<Integer> progressLive;

    /**
     * Create one queued file task.
     *
     * @param file local document to upload
     * @param progressLive observable upload percentage
     */
    public FileTask(@NotNull final File file, @NotNull final androidx.lifecycle.MutableLiveData<Integer> progressLive) {
        this.file = file;
        // A new task starts in state 1. FileProgressRequestBody sets 2 while sending and 3 at 100
        // percent.
        this.state = 1;
        this.progressLive = progressLive;
    }

    /** The name the upload tabs (app.ui.document.DocumentListFragment) use for progressLive. */
    @NotNull
    public androidx.lifecycle.MutableLiveData<Integer> getProgressData() {
        return progressLive;
    }
}
