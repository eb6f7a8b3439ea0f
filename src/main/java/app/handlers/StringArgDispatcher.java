/*
 * Holds a listener and a string value. When invoked with an event target, it passes them to the
 * primary string dispatch for kind 0, or to the secondary one for any other kind.
 */
package app.handlers;

import mediautil.ListenerRegistry;

public final class StringArgDispatcher implements ListenerRegistry.AnalyticsJsonLogger {
    public final int kind;
    public final EventTarget.Listener target;
    public final String value;

    public StringArgDispatcher(EventTarget.Listener target, String event, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = event;
    }

    @Override
    public final void invoke(Object result) {
        switch (kind) {
            case 0:
                EventActions.dispatchStringPrimary(target, value, (EventTarget) result);
                return;
            default:
                EventActions.dispatchStringSecondary(target, value, (EventTarget) result);
                return;
        }
    }
}
