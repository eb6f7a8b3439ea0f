/*
 * Immutable holder for a single int that is set at construction.
 */
package app.ui.actions;

public final class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
