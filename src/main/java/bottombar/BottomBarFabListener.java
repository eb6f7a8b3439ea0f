/*
 * FloatingActionButton listener that, in a, sets the button's horizontal translation from bar.y
 * applied to translationOffset, then registers a nested listener through n with true.
 */
package bottombar;

import androidx.annotation.NonNull;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomBarFabListener extends FloatingActionButton.a_2 {
   public final BottomAppBar bar;
   /**
    * Fixed at construction and passed unchanged to bar.y each time a runs.
    */
   public final int translationOffset;

   public BottomBarFabListener(BottomAppBar bar, int translationOffset) {
      this.bar = bar;
      this.translationOffset = translationOffset;
   }

   @Override
   public final void a(@NonNull FloatingActionButton button) {
      button.setTranslationX(this.bar.y(this.translationOffset));
      button.n(new FloatingActionButton.a_2() {
         @Override
         public final void b() {
            BottomAppBar appBar = BottomBarFabListener.this.bar;
            int barConstant = BottomAppBar.w0;
         }
      }, true);
   }
}
