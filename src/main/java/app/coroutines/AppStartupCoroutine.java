/*
 * Runs startup subscription work as a two-argument Kotlin suspend lambda that never suspends. Both
 * create and invoke build a fresh instance around the caller's continuation. invokeSuspend does
 * the work: it rethrows a failed resume result, initializes SubscriptionManager with the
 * application instance, runs the subscription check with a null argument, and returns Unit.
 */
package app.coroutines;

import app.cloud.SubscriptionManager;
import billing.ActiveTask;

import com.lanlevio.document.reader.my.pdf.App;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.HashSet;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Startup work with no suspension point; it always finishes within one invokeSuspend call.
 */
public final class AppStartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Arity 2 matches the Function2 shape; the completion receives the result once the body
    * finishes.
    */
   public AppStartupCoroutine(Continuation<? super AppStartupCoroutine> completion) {
      super(2, (Continuation)completion);
   }

   @Override
   @NotNull
   public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
      // The value argument is ignored because the lambda captures nothing besides its completion.
      return (Continuation<Unit>)(Continuation)new AppStartupCoroutine((Continuation)completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Continuation continuation = (Continuation)completion;
      // The scope argument is unused, and the body runs synchronously on the new instance, so the
      // caller gets Unit back directly.
      return new AppStartupCoroutine(continuation).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // If the coroutine was resumed with a failure, this throws that exception before any
      // subscription work starts.
      ResultKt.throwOnFailure(result);
      HashSet<ActiveTask> listeners = SubscriptionManager.pendingListeners;
      App app = App.instance;
      // SubscriptionManager.init runs before the subscription check; keep this order.
      SubscriptionManager.init(App.Companion.getInstance());
      SubscriptionManager.INSTANCE.checkSubscriptionEnabled(null);
      return Unit.INSTANCE;
   }
}
