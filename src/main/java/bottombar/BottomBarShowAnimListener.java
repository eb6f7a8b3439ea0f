/*
 * Animator listener that sets the bar's p0 reference to null when the animation ends; the start
 * callback does nothing.
 */
package bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarShowAnimListener extends AnimatorListenerAdapter {
   public final BottomAppBar bar;

   public BottomBarShowAnimListener(BottomAppBar bar) {
      this.bar = bar;
   }

   /**
    * Android also calls onAnimationEnd after a cancel, so p0 is cleared either way.
    */
   @Override
   public final void onAnimationEnd(Animator animator) {
      this.bar.p0 = null;
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }
}
