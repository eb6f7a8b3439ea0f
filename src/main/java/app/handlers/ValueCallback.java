/*
 * Holds a kind and two untyped references and serves three callback interfaces, each casting the
 * pair to its own types. execute records an iterable of events in the scheduler's event store, a
 * forwards the pair to j5_2.b, and invoke sends a state or data change to a playback listener
 * depending on kind. The caller must pass a pair that matches the interface it will call.
 */
package app.handlers;

import androidx.media3.common.p_2;
import androidx.media3.common.y_2;

import com.kwai.network.a.b0_2;
import com.kwai.network.a.j5_2;
import com.kwai.network.a.xk_2;

import app.events.ListenerGroup;
import app.scheduling.EventScheduler;
import app.synchronization.SynchronizationGuard;

public final class ValueCallback implements ListenerGroup.Event, SynchronizationGuard.CriticalSection, b0_2.a_2.b_2 {
   public final int kind;
   public final Object first;
   public final Object second;

   @Override
   public final Object execute() {
      EventScheduler store = (EventScheduler) this.first;
      Iterable events = (Iterable) this.second;
      store.eventStore.recordEvents(events);
      // The critical section is run only for its side effect, so it returns no value.
      return null;
   }

   public ValueCallback(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void a(b0_2.a_2 target) {
      j5_2.b((j5_2) this.first, (xk_2.b_2) this.second, target);
   }

   @Override
   public final void invoke(Object listener) {
      int mode = this.kind;
      Object event = this.second;
      Object finishListener = this.first;
      // Kind 0 casts second to y_2 for a state-change notice; any other kind casts it to p_2 for a
      // data-change notice.
      switch (mode) {
         case 0:
            AnalyticsDispatcher.notifyStateChange((PlaybackListener.EventTime) finishListener, (y_2) event, (PlaybackListener) listener);
            break;
         default:
            AnalyticsDispatcher.notifyDataChange((PlaybackListener.EventTime) finishListener, (p_2) event, (PlaybackListener) listener);
      }
   }
}
