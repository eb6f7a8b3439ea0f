/*
 * Posts its action to the view's animation callback at most once: the first schedule call sets
 * scheduled and posts, and since nothing here resets the flag, later calls do nothing.
 */
package app.render;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class OneShotPoster   {

    @NotNull
    public final View view;
    @NotNull
    public final Runnable action;
    /**
     * Set before posting, so repeat calls return at once.
     */
    public boolean scheduled;

    public OneShotPoster(@NotNull View view, @NotNull Runnable action) {
        this.view = view;
        this.action = action;
    }

    public final void schedule() {
        if (!this.scheduled) {
            this.scheduled = true;
            // Posted to run on the next animation frame.
            Runnable runnable = this.action;
            this.view.postOnAnimation(runnable);
        }
    }
}
