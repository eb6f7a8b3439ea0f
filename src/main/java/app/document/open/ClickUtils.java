/*
 * Writes 500L into the view's tag slot before installing a ClickDispatcher that wraps the action
 * with mode 1, so the tag is already present once the dispatcher is attached.
 */
package app.document.open;

import android.view.View;

import app.ui.actions.ClickDispatcher;

import kotlin.jvm.functions.Function1;

public final class ClickUtils {
   public static void setDebouncedClickListener(View view, Function1 action) {
      // Tag holds the click interval in milliseconds
      view.setTag(2147418113, 500L);
      view.setOnClickListener(new ClickDispatcher(view, action, 1));
   }
}
