/*
 * Bridges dialog button and cancel events to an optional action, and finishes the activity when no
 * action was given. A button click marks the callback dismissed and dismisses the dialog. Unless
 * ActionGuard.shouldSkip() returns true, it then runs that fallback logic. A cancel runs the same
 * logic only if no button was clicked first, and it does not consult ActionGuard.
 */
package app.document.open;

import androidx.fragment.app.DialogFragment;

import dialogs.DialogActionListener;

import androidx.appcompat.app.AppCompatActivity;

import guard.ActionGuard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class DialogCallback implements DialogActionListener {
   public final Function0<Unit> onDismissAction;
   public final androidx.appcompat.app.AppCompatActivity activity;
   /**
    * Set by onButtonClick so that a cancel arriving afterwards neither runs the action again nor
    * finishes the activity a second time.
    */
   public boolean dismissed;

   public DialogCallback(androidx.appcompat.app.AppCompatActivity activity, Function0 onDismissAction) {
      this.onDismissAction = (Function0<Unit>)onDismissAction;
      this.activity = activity;
   }

   @Override
   public final void onButtonClick(@NotNull DialogFragment dialog, int which) {
      this.dismissed = true;
      dialog.dismiss();
      if (!ActionGuard.shouldSkip()) {
         Function0 action = this.onDismissAction;
         Unit result;
         if (action != null) {
            action.invoke();
            result = Unit.INSTANCE;
         } else {
            result = null;
         }

         // result is null only when the caller supplied no action, so finishing the activity is
         // the default for a null action.
         if (result == null) {
            this.activity.finish();
         }

      }
   }

   @Override
   public final void onCancel(@NotNull DialogFragment dialog) {
      if (!this.dismissed) {
         Function0 action = this.onDismissAction;
         Unit result;
         if (action != null) {
            action.invoke();
            result = Unit.INSTANCE;
         } else {
            result = null;
         }

         if (result == null) {
            this.activity.finish();
         }

      }
   }
}
