/*
 * Runnable that, when run, asks its PageContainer to restore the given view through restoreView.
 */
package app.render;

import android.view.View;

public final class RestoreViewTask implements Runnable {
    public final PageContainer owner;
    public final View view;

    @Override
    public final void run() {
        this.owner.restoreView(this.view);
    }

    public RestoreViewTask(PageContainer pageContainer, View view2) {
        this.owner = pageContainer;
        this.view = view2;
    }
}
