package app.cloud;

import kotlin.io.CloseableKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.FileInputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Request body that streams a file and reports the upload progress.
 *
 * Every written chunk updates the task's progress LiveData and its state.
 */
public final class FileProgressRequestBody extends RequestBody {
    @NotNull
    public final FileTask task;
    public final MediaType mediaType;

    /**
     * Store the task and content type of the upload.
     *
     * @param task file plus progress LiveData for one upload
     * @param mediaType request content type
     */
    public FileProgressRequestBody(@NotNull final FileTask task, final MediaType mediaType) {
        this.task = task;
        this.mediaType = mediaType;
    }

    /**
     * @return length of the file represented by this task
     */
    @Override
    public final long contentLength() {
        return this.task.file.length();
    }

    /**
     * Stream the file into the sink and report progress as bytes pass through.
     *
     * @param sink sink receiving upload bytes
     */
    @Override
    public final void writeTo(@NotNull final BufferedSink sink) {
        try {
            final FileTask task = this.task;
            final long length = task.file.length();
            // Progress is published once per 2048-byte chunk.
            final byte[] b = new byte[2048];
            final FileInputStream stream = new FileInputStream(task.file);
            long n = 0L;
            try {
                while (true) {
                    final int read = stream.read(b);
                    if (read == -1) {
                        break;
                    }
                    n += read;
                    sink.write(b, 0, read);
                    // Percent of the file sent so far. For example, 1024 of 4096 bytes gives 25.
                    // An empty file returns -1 on the first read, so this division never runs.
                    final int n2 = (int)(100 * n / length);
                    task.progressLive.postValue(n2);
                    // State 3 is set only when the percent is exactly 100. Every other chunk sets
                    // state 2.
                    if (n2 != 100) {
                        task.state = 2;
                    }
                    else {
                        task.state = 3;
                    }
                }
            }
            catch (Throwable e) {
                try {
                    throw e;
                }
                finally {
                    CloseableKt.closeFinally(stream, e);
                }
            }
            CloseableKt.closeFinally(stream, null);
        }
        catch (Throwable undeclared) {
            // Lets checked I/O errors leave writeTo without a throws clause.
            throw sneakyRethrow(undeclared);
        }
    }

    @Override
    public final MediaType contentType() {
        return this.mediaType;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
