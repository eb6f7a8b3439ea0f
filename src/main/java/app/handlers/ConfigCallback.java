/*
 * Bundles two untyped references and hands them, cast, to whichever of three callback interfaces
 * is invoked. execute loads pending events for a transport context from the scheduler's event
 * store. a forwards the pair and its four ints to j5_2.d. invoke passes the pair to the
 * dispatcher's value-change notice. Each method casts unchecked, so the pair must match the
 * interface the caller will use, or a ClassCastException follows.
 */
package app.handlers;

import com.kwai.network.a.b0_2;
import com.kwai.network.a.j5_2;
import com.kwai.network.a.xk_2;

import app.events.ListenerGroup;
import app.scheduling.EventScheduler;
import app.synchronization.SynchronizationGuard;
import app.transport.TransportContext;

public final class ConfigCallback implements ListenerGroup.Event, SynchronizationGuard.CriticalSection, b0_2.a_2.g_2 {
    public final Object owner;
    public final Object item;

    @Override
    public final Object execute() {
        EventScheduler store = (EventScheduler) owner;
        TransportContext context = (TransportContext) item;
        return store.eventStore.loadPending(context);
    }

    public ConfigCallback(Object owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void a(b0_2.a_2 target, int first, int second, int third, int fourth) {
        j5_2.d((j5_2) this.owner, (xk_2.f_2) this.item, target, first, second, third, fourth);
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsDispatcher.notifyValueChange((PlaybackListener.EventTime) this.owner, (androidx.media3.common.z_2) this.item, (PlaybackListener) listener);
    }
}
