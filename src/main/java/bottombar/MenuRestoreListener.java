/*
 * Finishes a menu update on a BottomAppBar once an animation completes without being cancelled.
 * Android calls onAnimationEnd after onAnimationCancel too, so the cancelled flag is what stops
 * the work on a cancelled run. On a clean end, any nonzero menu id in t0 is consumed: t0 is reset
 * to 0, the menu cleared and k called with that id. B then receives the view, menuResId, showMenu
 * and whether such an id was found.
 */
package bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuRestoreListener extends AnimatorListenerAdapter {
   public final BottomAppBar bar;
   public boolean cancelled;
   public final int menuResId;
   public final ActionMenuView menuView;
   public final boolean showMenu;

   public MenuRestoreListener(BottomAppBar bar, ActionMenuView menuView, int menuResId, boolean showMenu) {
      this.bar = bar;
      this.menuView = menuView;
      this.menuResId = menuResId;
      this.showMenu = showMenu;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      this.cancelled = true;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      if (!this.cancelled) {
         BottomAppBar appBar = this.bar;
         int menuRes = appBar.t0;
         boolean hadPendingMenu;
         if (menuRes != 0) {
            hadPendingMenu = true;
         } else {
            hadPendingMenu = false;
         }

         if (menuRes != 0) {
            appBar.t0 = 0;
            appBar.getMenu().clear();
            this.bar.k(menuRes);
         }

         menuRes = this.menuResId;
         boolean show = this.showMenu;
         appBar = this.bar;
         ActionMenuView view = this.menuView;
         appBar.B(view, menuRes, show, hadPendingMenu);
      }

   }
}
