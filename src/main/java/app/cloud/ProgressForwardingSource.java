package app.cloud;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import org.jetbrains.annotations.NotNull;

/**
 * A tiny Source wrapper.
 *
 * It counts the bytes as the caller reads them and posts the progress to the main thread.
 */
public final class ProgressForwardingSource extends ForwardingSource {
    public long bytesRead;
    public final ProgressResponseBody task;

    /**
     * Wrap a source so every read updates the attached task progress.
     *
     * @param delegate original source
     * @param task progress holder that will store transferred bytes
     */
    public ProgressForwardingSource(final Source delegate, final ProgressResponseBody task) {
        super(delegate);
        this.task = task;
    }

    /**
     * Read from the original source and immediately publish progress.
     *
     * @param e_2 destination buffer
     * @param n requested number of bytes
     * @return actual bytes read, or -1 when the stream ends
     */
    @Override
    public final long read(@NotNull final Buffer e_2, final long n) throws IOException {
        final long read = super.read(e_2, n);
        // The end-of-stream read (-1) adds nothing, so bytesRead stays the total number of bytes
        // received.
        this.bytesRead += ((read != -1L) ? read : 0L);
        final ProgressResponseBody task = this.task;
        // When the body length is known, a runnable is posted on every read, including the final
        // -1 read, so the last progress reaches the main thread.
        // The posted value is the percent of the body received so far.
        final long received = this.bytesRead;
        final long length = task.contentLength();
        if (length > 0L) {
            new Handler(Looper.getMainLooper()).post(() -> task.progressListener.progressLive.setValue(
                    (int) (100 * received / length)));
        }
        // Status 4 once the source is exhausted, 3 while bytes still arrive.
        if (read == -1L) {
            task.progressListener.status = 4;
        }
        else {
            task.progressListener.status = 3;
        }
        return read;
    }
}
