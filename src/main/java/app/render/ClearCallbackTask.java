/*
 * Detaches any render callback from a view, which must be a PageView or the cast throws, so that
 * view's rendering no longer advances an AdvanceViewTask chain.
 */
package app.render;

import android.view.View;

public final class ClearCallbackTask implements Runnable {
    public final PageContainer owner;
    public final View view;

    @Override
    public final void run() {
        ((PageView) this.view).setRenderCallback((PageView.Callback) null);
    }

    public ClearCallbackTask(PageContainer pageContainer, View view2) {
        this.owner = pageContainer;
        this.view = view2;
    }
}
