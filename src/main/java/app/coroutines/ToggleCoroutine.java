/*
 * Suspend lambda that passes a fixed boolean to a ToggleListener and finishes without suspending.
 * The listener and flag are captured at construction, and create copies both into each new
 * instance. invoke goes through create before running invokeSuspend, so every run applies the same
 * captured value.
 */
package app.coroutines;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Receives setEnabled on each run; if it is null, invokeSuspend throws a NullPointerException.
    */
   public final ToggleListener listener;
   public final boolean enabled;

   public ToggleCoroutine(ToggleListener listener, boolean enabled, Continuation<? super ToggleCoroutine> completion) {
      super(2, (Continuation)completion);
      this.listener = listener;
      this.enabled = enabled;
   }

   @Override
   @NotNull
   public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
      return (Continuation<Unit>)(Continuation)new ToggleCoroutine(this.listener, this.enabled, (Continuation)completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Going through create carries the captured listener and flag into the new instance; create
      // ignores the scope argument.
      return ((ToggleCoroutine)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Called synchronously inside invokeSuspend, on whichever thread runs the coroutine.
      this.listener.setEnabled(this.enabled);
      return Unit.INSTANCE;
   }
}
