package app.reader.actions;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;

import app.binding.EditorScreenBinding;
import coroutines.CoroutineDispatchers;
import coroutines.CoroutineLauncher;

/**
 * Deferred reader action. Action 0 shows the share button; any other value starts the setup
 * coroutine.
 */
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
        switch (kind) {
            case 0:
                int i = MyPDFReaderActivity.UNUSED_FLAG;
                host.showView(((EditorScreenBinding) host.getBinding()).shareButton);
                return;
            default:
                int i2 = ReaderGestureListener.INITIAL_INDEX;
                // Runs in the activity's lifecycle scope on the io dispatcher, so it is cancelled
                // when the activity is destroyed.
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(host), CoroutineDispatchers.io, 0, new ReaderGestureListener.SetupCoroutine(host, null), 2);
                return;
        }
    }
}
