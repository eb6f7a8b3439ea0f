package bottombar;

import shape.EdgeShape;

/**
 * Every value is a public mutable float with no range check.
 */
public final class BottomBarCradleShape extends EdgeShape implements Cloneable {
   public float cornerRadius;
   public float fabMargin;
   public float cradleHorizontalOffset;
   public float cradleVerticalOffset;
   public float fabCradleRadius;
}
