/*
 * Holds only a listener. When invoked with an event target, it forwards the listener to the
 * primary dispatch for kind 0, or to the secondary one for any other kind, with no extra payload.
 */
package app.handlers;

import mediautil.ListenerRegistry;

public final class SingleArgDispatcher implements ListenerRegistry.AnalyticsJsonLogger {
    public final int kind;
    public final EventTarget.Listener target;

    public SingleArgDispatcher(EventTarget.Listener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke(Object result) {
        switch (kind) {
            case 0:
                EventActions.dispatchPrimary(target, (EventTarget) result);
                return;
            default:
                EventActions.dispatchSecondary(target, (EventTarget) result);
                return;
        }
    }
}
