/*
 * EdgeTreatment holding five float measurements for a bottom-bar cradle; only the fields are
 * defined, with no drawing logic.
 */
package bottombar;

import com.google.android.material.shape.EdgeTreatment;

public final class BottomBarCradleShape extends EdgeTreatment implements Cloneable {
   public float cornerRadius;
   public float fabMargin;
   public float cradleHorizontalOffset;
   public float cradleVerticalOffset;
   public float fabCradleRadius;
}
