/*
 * LiveData observer that passes each new value to a stored Function1 callback.
 */
package app.ui.callbacks;

import androidx.lifecycle.Observer;



import kotlin.jvm.functions.Function1;

public final class ConvertRouteObserver implements Observer {
   public final int variant;
   public final Function1 callback;

   public ConvertRouteObserver(int variant, Function1 callback) {
      this.variant = variant;
      this.callback = callback;
   }

   // Each variant reads its owner's static field before forwarding the value.
   @Override
   public final void onChanged(Object value) {
      int variant = this.variant;
      Function1 callback = this.callback;
      // Variants 0 to 4 and the default all make the same call, so variant 7 behaves exactly like
      // variant 0: the value goes to the callback unchanged and its result is dropped.
      switch (variant) {
      case 0: {
         callback.invoke(value);
         return;
      }
      case 1: {
         callback.invoke(value);
         return;
      }
      case 2: {
         callback.invoke(value);
         return;
      }
      case 3: {
         callback.invoke(value);
         return;
      }
      case 4: {
         callback.invoke(value);
         return;
      }
      default: {
         callback.invoke(value);
         return;
      }
      }
   }
}
