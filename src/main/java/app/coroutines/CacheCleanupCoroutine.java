package app.coroutines;

import app.cloud.SubscriptionManager;

import dm.p_2;

import jm.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Its body only starts the subscription check and returns Unit, without suspending.
 */
public final class CacheCleanupCoroutine extends g_2 implements Function2 {
   public CacheCleanupCoroutine(hm.d_2<? super CacheCleanupCoroutine> completion) {
      super(2, (hm.d_2)completion);
   }

   @Override
   @NotNull
   public final hm.d_2<Unit> b(Object value, @NotNull hm.d_2<?> completion) {
      return (hm.d_2<Unit>)(hm.d_2)new CacheCleanupCoroutine((hm.d_2)completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      hm.d_2 continuation = (hm.d_2)completion;
      // A new instance runs on each invoke, so repeated calls are independent.
      return new CacheCleanupCoroutine(continuation).k(Unit.INSTANCE);
   }

   @Override
   public final Object k(@NotNull Object result) {
      im.a_2 suspended = im.a_2.COROUTINE_SUSPENDED;
      p_2.a(result);
      SubscriptionManager.INSTANCE.checkSubscriptionEnabled(null);
      return Unit.INSTANCE;
   }
}
