/*
 * Placement choices for a popup relative to its anchor: one of four sides, or centered.
 */
package app.annotation2;

public enum PopupAnchor {
    TopCenter, BottomCenter, RightCenter, LeftCenter, Center
}
