package app.cloud;

import org.jetbrains.annotations.NotNull;

/**
 * State record for one transfer: observable progress, a status phase and a message.
 */
public final class TransferState {
    @NotNull
    public final String path;
    @NotNull
    public final androidx.lifecycle.MutableLiveData<Integer> progressLive;
    @NotNull
    public int status;
    @NotNull
    public String message;

    /**
     * Start a fresh transfer state with zero progress.
     *
     * @param path path of the file
     */
    public TransferState(final String path) {
        // Progress starts at 0 and status at 1, with an empty message.
        final androidx.lifecycle.MutableLiveData<Integer> progressLive = new androidx.lifecycle.MutableLiveData<Integer>(Integer.valueOf(0));
        this.path = path;
        this.progressLive = progressLive;
        this.status = 1;
        this.message = "";
    }

    public TransferState() {
        // The no-argument constructor always throws, so every instance needs a path.
        throw null;
    }
}
