/*
 * Holds a listener and a decoder counters object. When invoked with an event target, it forwards
 * them to the primary counters dispatch for kind 0, or to the secondary one for any other kind.
 */
package app.handlers;

import app.listeners.DecoderCounters;

import mediautil.ListenerRegistry;

public final class ObjectArgDispatcher implements ListenerRegistry.AnalyticsJsonLogger {
    public final int kind;
    public final EventTarget.Listener target;
    public final DecoderCounters payload;

    /**
     * Takes kind first and the listener last, the reverse of the boolean and string dispatchers.
     */
    public ObjectArgDispatcher(int kind, DecoderCounters arg, EventTarget.Listener target) {
        this.kind = kind;
        this.target = target;
        this.payload = arg;
    }

    @Override
    public final void invoke(Object result) {
        switch (kind) {
            case 0:
                EventActions.dispatchCountersPrimary(target, payload, (EventTarget) result);
                return;
            default:
                EventActions.dispatchCountersSecondary(target, payload, (EventTarget) result);
                return;
        }
    }


}
