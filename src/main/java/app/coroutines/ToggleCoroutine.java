package app.coroutines;

import dm.p_2;

import jm.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Applies one captured enabled value to a ToggleListener inside a coroutine.
 */
public final class ToggleCoroutine extends g_2 implements Function2 {
   public final ToggleListener listener;
   public final boolean enabled;

   public ToggleCoroutine(ToggleListener listener, boolean enabled, hm.d_2<? super ToggleCoroutine> completion) {
      super(2, (hm.d_2)completion);
      this.listener = listener;
      this.enabled = enabled;
   }

   @Override
   @NotNull
   public final hm.d_2<Unit> b(Object value, @NotNull hm.d_2<?> completion) {
      // Copies listener and enabled so the new instance applies the same value.
      return (hm.d_2<Unit>)(hm.d_2)new ToggleCoroutine(this.listener, this.enabled, (hm.d_2)completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Goes through b, so a fresh copy runs rather than this instance.
      return ((ToggleCoroutine)(Object)this.b(scope, (hm.d_2)completion)).k(Unit.INSTANCE);
   }

   @Override
   public final Object k(@NotNull Object result) {
      im.a_2 suspended = im.a_2.COROUTINE_SUSPENDED;
      p_2.a(result);
      // The only effect; it completes without suspending.
      this.listener.setEnabled(this.enabled);
      return Unit.INSTANCE;
   }
}
