/*
 * Holds a listener, an int kind and a long value, and on invoke passes all of them with the event
 * target to one dispatch routine. Here kind is forwarded as data, not used to pick a branch.
 */
package app.handlers;

import mediautil.ListenerRegistry;

public final class LongArgDispatcher implements ListenerRegistry.AnalyticsJsonLogger {
    public final int kind;
    public final EventTarget.Listener target;
    public final long timestamp;

    /**
     * The constructor takes the int first, then the long, then the listener last.
     */
    public LongArgDispatcher(int eventType, long arg2, EventTarget.Listener target) {
        this.target = target;
        this.timestamp = arg2;
        this.kind = eventType;
    }

    @Override
    public final void invoke(Object result) {
        EventTarget object = (EventTarget) result;

        EventTarget.Listener target = this.target;
        long timestamp = this.timestamp;
        EventActions.dispatchCountAndTime(target, kind, timestamp, object);
    }
}
