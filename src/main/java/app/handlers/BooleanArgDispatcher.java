/*
 * Holds a listener and a boolean. When invoked with an event target, it forwards all three to one
 * of two dispatch routines: kind 0 selects the primary one and any other kind the secondary one.
 */
package app.handlers;

import mediautil.ListenerRegistry;

public final class BooleanArgDispatcher implements ListenerRegistry.AnalyticsJsonLogger {
    public final int kind;
    public final EventTarget.Listener target;

    public final boolean flag;

    public BooleanArgDispatcher(EventTarget.Listener target, boolean arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = arg;
    }

    @Override
    public final void invoke(Object result) {
        switch (kind) {
            case 0:
                EventActions.dispatchFlagPrimary(target, flag, (EventTarget) result);
                return;
            default:
                EventActions.dispatchFlagSecondary(target, flag, (EventTarget) result);
                return;
        }
    }
}
