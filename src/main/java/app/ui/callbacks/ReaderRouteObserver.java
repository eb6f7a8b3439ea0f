/*
 * LiveData observer that relays every emitted value to a stored Function1 callback.
 */
package app.ui.callbacks;

import androidx.lifecycle.Observer;



import kotlin.jvm.functions.Function1;

public final class ReaderRouteObserver implements Observer {
   /**
    * Chosen at construction and switched on in onChanged, but no branch treats the value
    * differently.
    */
   public final int variant;
   public final Function1 callback;

   public ReaderRouteObserver(int variant, Function1 callback) {
      this.variant = variant;
      this.callback = callback;
   }

   // Each variant reads its owner's static field before forwarding the value.
   @Override
   public final void onChanged(Object value) {
      int variant = this.variant;
      Function1 callback = this.callback;
      // Branches 0 through 6 and the default are identical: with variant 5 or variant 42, a value
      // v results in a single callback.invoke(v), and whatever that returns is ignored.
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
      case 5: {
         callback.invoke(value);
         return;
      }
      case 6: {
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
