/*
 * Animator listener that sets the bar's o0 reference to null when the animation ends; the start
 * callback does nothing.
 */
package bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarHideAnimListener extends AnimatorListenerAdapter {
   public final BottomAppBar bar;

   public BottomBarHideAnimListener(BottomAppBar bar) {
      this.bar = bar;
   }

   /**
    * Android also calls onAnimationEnd after a cancel, so o0 is cleared either way.
    */
   @Override
   public final void onAnimationEnd(Animator animator) {
      this.bar.o0 = null;
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }
}
