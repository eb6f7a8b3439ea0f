/*
 * Animator listener bound to a BottomAppBar that overrides only onAnimationStart; end and cancel
 * keep the adapter's empty defaults.
 */
package bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarStartListener extends AnimatorListenerAdapter {
   public final BottomAppBar bar;

   public BottomBarStartListener(BottomAppBar bar) {
      this.bar = bar;
   }

   @Override
   public final void onAnimationStart(Animator animator) {
      throw null;
   }
}
