/*
 * Holds a listener together with load info and load data. When invoked with an event target, it
 * forwards all four to the primary load dispatch for kind 0, or to the secondary one for any other
 * kind. The tertiary load dispatch is reached through ConnectionOpener instead.
 */
package app.handlers;

import loading.LoadData;
import loading.LoadInfo;

import mediautil.ListenerRegistry;

public final class TwoArgDispatcher implements ListenerRegistry.AnalyticsJsonLogger {
    public final int kind;
    public final EventTarget.Listener target;
    public final LoadInfo first;
    public final LoadData second;

    public TwoArgDispatcher(EventTarget.Listener target, LoadInfo arg1, LoadData arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = arg1;
        this.second = arg2;
    }

    @Override
    public final void invoke(Object result) {
        switch (kind) {
            case 0:
                EventActions.dispatchLoadPrimary(target, first, second, (EventTarget) result);
                return;
            default:
                EventActions.dispatchLoadSecondary(target, first, second, (EventTarget) result);
                return;
        }
    }
}
