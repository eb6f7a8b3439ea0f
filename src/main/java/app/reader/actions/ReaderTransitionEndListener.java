/*
 * Transition listener whose only effect is to call MyPDFReaderActivity.onTransitionFinished when
 * the transition ends. Start, pause, resume and cancel callbacks are ignored.
 */
package app.reader.actions;

import android.transition.Transition;

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;

import org.jetbrains.annotations.NotNull;

public final class ReaderTransitionEndListener implements Transition.TransitionListener {
    public final MyPDFReaderActivity activity;

    public ReaderTransitionEndListener(MyPDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTransitionStart(@NotNull Transition transition) {
    }

    @Override
    public final void onTransitionPause(@NotNull Transition transition) {
    }

    @Override
    public final void onTransitionResume(@NotNull Transition transition) {
    }

    @Override
    public final void onTransitionCancel(@NotNull Transition transition) {
    }

    @Override
    public final void onTransitionEnd(@NotNull Transition transition) {
        // The transition argument is not used; the activity was fixed when the listener was built.
        MyPDFReaderActivity.onTransitionFinished(this.activity);
    }
}
