package app.coroutines;

import app.cloud.SubscriptionManager;
import app.tasks.ActiveTask;

import com.lanlevio.document.reader.my.pdf.App;

import dm.p_2;

import java.util.HashSet;

import jm.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Startup work with no suspension point; it always finishes within one k call.
 */
public final class AppStartupCoroutine extends g_2 implements Function2 {
   public AppStartupCoroutine(hm.d_2<? super AppStartupCoroutine> completion) {
      super(2, (hm.d_2)completion);
   }

   @Override
   @NotNull
   public final hm.d_2<Unit> b(Object value, @NotNull hm.d_2<?> completion) {
      return (hm.d_2<Unit>)(hm.d_2)new AppStartupCoroutine((hm.d_2)completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      hm.d_2 continuation = (hm.d_2)completion;
      // Each invoke runs a fresh instance, so no state carries over between calls.
      return new AppStartupCoroutine(continuation).k(Unit.INSTANCE);
   }

   @Override
   public final Object k(@NotNull Object result) {
      im.a_2 suspended = im.a_2.COROUTINE_SUSPENDED;
      p_2.a(result);
      HashSet<ActiveTask> listeners = SubscriptionManager.pendingListeners;
      App app = App.instance;
      // SubscriptionManager.init runs before the subscription check; keep this order.
      SubscriptionManager.init(App.Companion.getInstance());
      SubscriptionManager.INSTANCE.checkSubscriptionEnabled(null);
      return Unit.INSTANCE;
   }
}
