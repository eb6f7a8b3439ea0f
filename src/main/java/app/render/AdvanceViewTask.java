/*
 * Chains render callbacks across the page views held by a PageContainer. Running one task installs
 * a callback on its view. When that page reports it has rendered, a new task is posted for the
 * next view in the container's collection. The chain ends once the last view has rendered.
 */
package app.render;

import android.view.View;

public final class AdvanceViewTask implements Runnable {

    public final PageContainer owner;
    public final View view;

    @Override
    public final void run() {
        final AdvanceViewTask task = this;
        // When this page is rendered, move on to the next view (or the first one).
        PageView.Callback callback = new PageView.Callback() {

            public final void onPageRendered(PageView pageView) {
                // indexOfValue gives -1 for a view no longer held, so with any views present the
                // chain restarts at index 0; e.g. with 3 views, index 1 posts index 2, and index 2
                // ends the chain.
                final int pageViewIndex = task.owner.views.indexOfValue(pageView);
                if (pageViewIndex < task.owner.views.size() - 1) {
                    try {
                        View tempView = task.owner.views.valueAt(pageViewIndex + 1);
                        // A null next entry falls back to the first view instead of stopping.
                        if (tempView == null) {
                            try {
                                tempView = task.owner.views.valueAt(0);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Posting through the container runs the next task later on its message
                        // queue rather than inside this render callback.
                        task.owner.post(new AdvanceViewTask(task.owner, tempView));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ((PageView) view).setRenderCallback(callback);
    }

    public AdvanceViewTask(PageContainer pageContainer, View view) {
        this.owner = pageContainer;
        this.view = view;
    }
}
