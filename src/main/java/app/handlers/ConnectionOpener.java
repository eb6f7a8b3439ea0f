/*
 * Serves three callbacks from one owner and two argument fields, each casting them to its own
 * types. invoke sends decoder or load data to a listener, with kind 0 choosing the decoder path
 * and any other kind the tertiary load path. execute persists an event record for a transport
 * context and then schedules that context. then runs as a task continuation and turns two finished
 * tasks into either an opened HTTP connection or a failed task carrying a ConfigClientException.
 */
package app.handlers;

import androidx.media3.common.v_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.d_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import decoder.ReuseEvaluation;

import guard.SyncGuard;

import installations.InstallationToken;

import loading.LoadData;
import loading.LoadInfo;

import mediautil.ListenerRegistry;

import remoteconfig.ConfigClientException;

import runtime.EventRecord;
import runtime.TransportContext;

import upload.UploadRunner;

public final class ConnectionOpener implements ListenerRegistry.AnalyticsJsonLogger, SyncGuard.CriticalSection, Continuation {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public ConnectionOpener(Object owner, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = arg1;
        this.second = arg2;
    }

    @Override
    public final void invoke(Object result) {
        switch (kind) {
            case 0:
                EventActions.dispatchDecoderChange((EventTarget.Listener) owner, (v_2) first, (ReuseEvaluation) second, (EventTarget) result);
                return;
            default:
                EventActions.dispatchLoadTertiary((EventTarget.Listener) owner, (LoadInfo) first, (LoadData) second, (EventTarget) result);
                return;
        }
    }

    @Override
    public final Object execute() {
        UploadRunner store = (UploadRunner) this.owner;
        TransportContext req = (TransportContext) this.first;
        EventRecord authToken = (EventRecord) this.second;
        // Persisting comes first; if it throws, the context is not scheduled. The schedule call
        // always passes 1 as its second argument.
        store.eventStore.persistEvent(req, authToken);
        store.scheduler.schedule(req, 1);
        return null;
    }

    @Override
    public final Object then(Task task) {
        d_2 configManager = (d_2) this.owner;
        Task installationsTask = (Task) this.first;
        Task tokenTask = (Task) this.second;
        int[] table = d_2.p;
        Task connectionTask;
        // The installations task is checked first, so when both tasks failed the returned error
        // uses the auth-token message and wraps that task's exception.
        if (!installationsTask.isSuccessful()) {
            connectionTask = Tasks.forException(new ConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", installationsTask.getException()));
        } else if (tokenTask.isSuccessful()) {
            HttpURLConnection httpURLConnection;
            try {
                // Results are read only after both tasks succeeded. The InstallationToken's token
                // and the second task's string are handed to the config manager together with the
                // new connection.
                URLConnection openConnection = configManager.c().openConnection();
                httpURLConnection = (HttpURLConnection) openConnection;
                String token = ((InstallationToken) installationsTask.getResult()).getToken();
                configManager.i(httpURLConnection, (String) tokenTask.getResult(), token);
            } catch (IOException iOException) {
                // An IOException from opening or preparing the connection becomes a failed task
                // that is returned at once, instead of being thrown out of the continuation.
                return Tasks.forException(new ConfigClientException("Failed to open HTTP stream connection", iOException));
            }
            // The connection is wrapped in a completed task; the continuation's own task parameter
            // is never read.
            connectionTask = Tasks.forResult(httpURLConnection);
        } else {
            connectionTask = Tasks.forException(new ConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", tokenTask.getException()));
        }
        return connectionTask;
    }
}
