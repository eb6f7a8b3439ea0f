/*
 * Reacts to the app coming to the foreground for a SessionTracker. If the shared EventDispatcher
 * had deferred dispatching, it clears that flag and, when a network is connected, queues a
 * DispatchTask on the dispatcher's executor. It then shows the notifier for the tracker's context.
 */
package analytics;

import android.content.Context;

import events.DispatchTask;
import events.EventDispatcher;

import network.NetworkUtil;

import device.DeviceInfo;

public final class ForegroundListener implements DeviceInfo.Listener {
    public final SessionTracker owner;

    @Override
    public final void onForeground(String trackerName) {
        SessionTracker owner = this.owner;
        EventDispatcher dispatcher = EventDispatcher.instance;
        Context context = owner.context;

        // resume delayed dispatching once a network is available
        if (dispatcher.dispatchDelayed) {
            // The flag is cleared even without a connection, so a later foreground call does not
            // queue the dispatch again.
            dispatcher.dispatchDelayed = false;
            if (NetworkUtil.isConnected(context)) {
                DispatchTask runnable = new DispatchTask(dispatcher, 0, -109);
                dispatcher.executor.execute(runnable);
            }
        }

        Notifier.show(owner.context);
    }

    /**
     * @param owner The session owner
     */
    public ForegroundListener(SessionTracker owner) {
        this.owner = owner;
    }


}
