package app.handlers;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.d_2;
import com.kwai.network.a.b0_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;

import app.cloud.PermissionChecks;
import app.config.ConfigServerException;
import app.document.open.PermissionHelper;
import app.events.ListenerGroup;
import app.listeners.DecoderCounters;
import app.storage.StorageCallback;

/**
 * In then, kind 2 selects the map removal and any other value runs the fetch path.
 * onActivityResult and invoke ignore kind.
 */
public final class FetchTask implements ListenerGroup.Event, ActivityResultCallback, Continuation, b0_2.a_2.d_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void onActivityResult(Object o) {
        PermissionHelper.LauncherHolder holder = (PermissionHelper.LauncherHolder) first;
        androidx.fragment.app.n_2 hostActivity = (androidx.fragment.app.n_2) second;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
        StorageCallback callback =
                (StorageCallback) holder.result;
        // The callback is cleared after one delivery, so a later result cannot report again.
        if (callback != null) {
            callback.onResult(
                    PermissionChecks.notificationsEnabled(hostActivity),
                    Boolean.TRUE,
                    Boolean.TRUE,
                    Boolean.FALSE);
            holder.result = null;
        }
    }

    @Override
    public final Object then(Task task) throws Exception {
        HttpURLConnection urlConnection = null;
        switch (kind) {
            case 2:
                com.google.firebase.messaging.y_2 store = (com.google.firebase.messaging.y_2) first;
                String keyword = (String) second;
                synchronized (store) {
                    store.b.remove(keyword);
                }
                // The incoming task is returned unchanged.
                return task;
            default:
                Integer httpStatusCode = null;
                d_2 fetcher = (d_2) first;
                Task executeFetchTask = (Task) second;
                int[] RETRIABLE_STATUS_CODES = d_2.p;
                try {
                    // A failed task becomes an IOException. It is logged, and the status stays
                    // null, which counts as retriable.
                    if (!executeFetchTask.isSuccessful()) {
                        throw new IOException(executeFetchTask.getException());
                    }
                    synchronized (fetcher) {
                        // fetcher.b is true only from here until the finally block.
                        fetcher.b = true;
                    }
                    // The connection is stored before its status is read, so the finally block
                    // gets it even if getResponseCode throws.
                    urlConnection = (HttpURLConnection) executeFetchTask.getResult();
                    httpStatusCode = urlConnection.getResponseCode();
                    if (httpStatusCode.intValue() == 200) {
                        synchronized (fetcher) {
                            fetcher.c = 8;
                        }
                        fetcher.o.d(
                                0,
                                com.google.firebase.remoteconfig.internal.c_2.f);
                        fetcher.j(urlConnection).c();
                    }
                } catch (IOException e) {
                    Log.d(
                            "FirebaseRemoteConfig",
                            "Exception connecting to real-time RC backend. Retrying the"
                                    + " connection...",
                            e);
                } finally {
                    // Runs after success, an I/O failure or any other error alike.
                    d_2.b(urlConnection);
                    synchronized (fetcher) {
                        fetcher.b = false;
                    }
                    // A missing status counts as retriable, as do codes d_2.d accepts. Only
                    // retriable outcomes record the current time.
                    boolean isRetriable =
                            httpStatusCode == null || d_2.d(httpStatusCode);
                    if (isRetriable) {
                        fetcher.k(new Date(fetcher.n.currentTimeMillis()));
                    }
                    // Status 200 and retriable outcomes go to h(). Any other code is reported as a
                    // ConfigServerException.
                    if (isRetriable || httpStatusCode.intValue() == 200) {
                        fetcher.h();
                    } else {
                        String errorMessage =
                                String.format(
                                        "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                                        httpStatusCode);
                        // The status is non-null here, since a null status always counts as
                        // retriable. Only a 403 replaces the generic message with text read from
                        // the error stream.
                        if (httpStatusCode.intValue() == 403) {
                            errorMessage = d_2.f(urlConnection.getErrorStream());
                        }
                        fetcher.g(new ConfigServerException(httpStatusCode.intValue(), errorMessage, 0));
                    }
                }
                // A completed null task is returned whatever the outcome. Exceptions other than
                // IOException propagate after the finally block.
                return Tasks.forResult(null);
        }
    }

    public FetchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsDispatcher.notifyDecoderCounters(
                (PlaybackListener.EventTime) this.first, (DecoderCounters) this.second,
                (PlaybackListener) listener);
    }
}
