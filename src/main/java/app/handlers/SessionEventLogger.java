/*
 * Serves three callbacks from a single owner field that each one casts differently. invoke passes
 * it as a listener to a tertiary dispatch, and accept reports it as an exception to a DRM
 * listener. apply uses it as a session logger while encoding a session event; the resulting JSON
 * is written to the debug log and returned as UTF-8 bytes.
 */
package app.handlers;

import android.util.Log;

import com.facebook.login.p_2;

import drm.DrmEvents;

import encoding.Transformer;

import kotlin.text.Charsets;

import mediautil.Consumer;
import mediautil.ListenerRegistry;

import sessions.SessionEvent;
import sessions.SessionEventEncoder;
import sessions.SessionLogger;

public final class SessionEventLogger implements ListenerRegistry.AnalyticsJsonLogger, Consumer, p_2.c_2, Transformer {
    public final Object owner;

    public SessionEventLogger(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void invoke(Object result) {
        EventActions.dispatchTertiary((EventTarget.Listener) owner, (EventTarget) result);
    }

    @Override
    public final void accept(Object destination) {
        Exception error = (Exception) this.owner;
        ((DrmEvents.Listener) destination).onError(error);
    }

    @Override
    public final Object apply(Object event) {
        SessionLogger transport = (SessionLogger) this.owner;
        SessionEvent sessionEvent = (SessionEvent) event;

        String json = SessionEventEncoder.ENCODER.encode(sessionEvent);
        Log.d("EventGDTLogger", "Session Event: " + json);

        // An explicit charset keeps the bytes independent of the platform default.
        return json.getBytes(Charsets.UTF_8);
    }
}
