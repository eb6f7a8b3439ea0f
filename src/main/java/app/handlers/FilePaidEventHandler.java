package app.handlers;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.document.open.PermissionHelper;
import kotlin.jvm.functions.Function4;

/**
 * A merged callback (one class, a use per owner type). The app's use here: the WRITE_EXTERNAL_STORAGE prompt's
 * answer (below API 30), handed once to the pending permission callback. Its other branches (native-ad paid
 * event revenue, audio recording, media analytics) are left out: their types (ads.NativeAdSlot, RevenueHelper,
 * recorder.*, mediautil.*) are not in the tree.
 */
public final class FilePaidEventHandler implements ActivityResultCallback<Boolean> {
    public final Object owner;
    public final Object argument;

    public FilePaidEventHandler(Object owner, Object result) {
        this.owner = owner;
        this.argument = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onActivityResult(Boolean success) {
        PermissionHelper.LauncherHolder requestState = (PermissionHelper.LauncherHolder) this.owner;
        FragmentActivity activity = (FragmentActivity) this.argument;

        // The pending handler runs at most once and is then cleared; a result that arrives with
        // nothing pending is ignored.
        Function4<Boolean, Boolean, Boolean, Boolean, ?> continuation =
                (Function4<Boolean, Boolean, Boolean, Boolean, ?>) requestState.getResult();

        if (continuation != null) {
            continuation.invoke(success, ContextCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE") == 0, Boolean.TRUE, Boolean.FALSE);
            requestState.setResult(null);
        }
    }
}
