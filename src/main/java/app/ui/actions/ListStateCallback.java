/*
 * Declares three callbacks: a selected position, a ready signal and a refresh request.
 */
package app.ui.actions;

public interface ListStateCallback {
    void onPositionSelected(int position);

    void onReady();

    void onRefresh();
}
