/*
 * Runs one of two deferred actions on MyPDFReaderActivity, chosen by the action code given at
 * construction.
 */
package app.reader.actions;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;

import app.binding.EditorScreenBinding;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ReaderActionRunnable implements Runnable {
    public final int action;
    public final MyPDFReaderActivity activity;

    public ReaderActionRunnable(MyPDFReaderActivity activity, int kind) {
        this.action = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.action;
        MyPDFReaderActivity host = this.activity;
        // Action 0 pulses the share button. Any other value starts setupScrollHandler on the IO
        // dispatcher in the activity's lifecycle scope, which cancels it when the activity is
        // destroyed.
        switch (kind) {
            case 0:
                host.startPulseAnimation(((EditorScreenBinding) host.getBinding()).shareButton);
                return;
            default:
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> host.readerView.setupScrollHandler(host, continuation));
                return;
        }
    }
}
