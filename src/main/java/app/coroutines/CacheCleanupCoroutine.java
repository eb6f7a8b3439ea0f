/*
 * Kotlin suspend lambda whose body asks SubscriptionManager.INSTANCE to check whether a
 * subscription is enabled, passing null, and then completes with Unit. Both create and invoke make
 * a new instance around the caller's continuation. invoke runs invokeSuspend at once, so the check
 * finishes within that invoke call.
 */
package app.coroutines;

import app.cloud.SubscriptionManager;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Its body only starts the subscription check and returns Unit, without suspending.
 */
public final class CacheCleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public CacheCleanupCoroutine(Continuation<? super CacheCleanupCoroutine> completion) {
      super(2, (Continuation)completion);
   }

   @Override
   @NotNull
   public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
      return (Continuation<Unit>)(Continuation)new CacheCleanupCoroutine((Continuation)completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Continuation continuation = (Continuation)completion;
      return new CacheCleanupCoroutine(continuation).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume result is rethrown here, so the check is skipped after a failure.
      ResultKt.throwOnFailure(result);
      // No SubscriptionManager.init call comes before this inside the body.
      SubscriptionManager.INSTANCE.checkSubscriptionEnabled(null);
      return Unit.INSTANCE;
   }
}
