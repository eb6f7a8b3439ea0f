/*
 * LiveData observer that forwards each emitted value to a stored Function1 callback.
 */
package app.ui.callbacks;

import androidx.lifecycle.Observer;


import kotlin.jvm.functions.Function1;

public final class CloudFilesRouteObserver implements Observer {
   /**
    * Selects a switch branch in onChanged, but every branch from 0 to 6 and the default makes the
    * same call, so its value does not change behaviour.
    */
   public final int variant;
   public final Function1 callback;

   public CloudFilesRouteObserver(int variant, Function1 callback) {
      this.variant = variant;
      this.callback = callback;
   }

   // Each variant reads its owner's static field before forwarding the value.
   @Override
   public final void onChanged(Object value) {
      int variant = this.variant;
      Function1 callback = this.callback;
      // With variant 3 or variant 99, a value "x" reaches callback.invoke("x") unchanged, and the
      // callback's return value is discarded.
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
