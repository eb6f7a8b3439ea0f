/*
 * Holds a listener and an exception. When invoked with an event target, it hands all three to an
 * error dispatch routine chosen by kind: 0 selects the primary one, 1 the secondary one, and any
 * other value the tertiary one.
 */
package app.handlers;

import mediautil.ListenerRegistry;

public final class ExceptionArgDispatcher implements ListenerRegistry.AnalyticsJsonLogger {
    public final int kind;
    public final EventTarget.Listener target;

    public final Exception error;

    public ExceptionArgDispatcher(EventTarget.Listener target, Exception payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.error = payload;
    }

    @Override
    public final void invoke(Object result) {
        switch (kind) {
            case 0:
                EventActions.dispatchErrorPrimary(target, error, (EventTarget) result);
                return;
            case 1:
                EventActions.dispatchErrorSecondary(target, error, (EventTarget) result);
                return;
            default:
                EventActions.dispatchErrorTertiary(target, error, (EventTarget) result);
                return;
        }
    }
}
