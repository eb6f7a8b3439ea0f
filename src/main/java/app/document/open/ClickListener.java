/*
 * Adapts a Kotlin one-argument function to a View click listener, and invokes it with the view
 * captured at construction rather than the view Android passes in.
 */
package app.document.open;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ClickListener implements View.OnClickListener {
   public final Function1 callback;
   public final View clickedView;

   public ClickListener(View clickedView, Function1 callback) {
      this.callback = callback;
      this.clickedView = clickedView;
   }

   @Override
   public final void onClick(View view) {
      Function1 action = this.callback;
      action.invoke(this.clickedView);
   }
}
