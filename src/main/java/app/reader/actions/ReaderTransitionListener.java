/*
 * Waits for the given AutoTransition to pause and then registers a ReaderTransitionEndListener on
 * it, so MyPDFReaderActivity.onTransitionFinished runs when that transition ends. The other
 * callbacks do nothing.
 */
package app.reader.actions;

import android.transition.AutoTransition;
import android.transition.Transition;

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;

import org.jetbrains.annotations.NotNull;

public final class ReaderTransitionListener implements Transition.TransitionListener {
    public final AutoTransition transition;
    public final MyPDFReaderActivity activity;

    public ReaderTransitionListener(AutoTransition transition, MyPDFReaderActivity activity) {
        this.transition = transition;
        this.activity = activity;
    }

    @Override
    public final void onTransitionStart(@NotNull Transition transition) {
    }

    @Override
    public final void onTransitionPause(@NotNull Transition transition) {
        ReaderTransitionEndListener endListener = new ReaderTransitionEndListener(this.activity);
        // The listener goes on the stored transition, not the callback argument. Each pause adds
        // one more end listener, so two pauses would lead to two onTransitionFinished calls at the
        // end.
        this.transition.addListener(endListener);
    }

    @Override
    public final void onTransitionResume(@NotNull Transition transition) {
    }

    @Override
    public final void onTransitionCancel(@NotNull Transition transition) {
    }

    @Override
    public final void onTransitionEnd(@NotNull Transition transition) {
    }
}
