package app.handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;

import app.cloud.PermissionChecks;
import app.document.open.PermissionHelper;
import kotlin.jvm.functions.Function4;

/**
 * A merged callback (one class, a kind per use). The app's use: back from the notification settings page (below
 * API 33), the pending permission callback hears the notification state once. The Firebase Remote Config,
 * Messaging and media3 branches of this class are left out (no job uses them here).
 */
public final class FetchTask implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    @SuppressWarnings("unchecked")
    public final void onActivityResult(ActivityResult o) {
        PermissionHelper.LauncherHolder holder = (PermissionHelper.LauncherHolder) first;
        FragmentActivity hostActivity = (FragmentActivity) second;
        Function4<Boolean, Boolean, Boolean, Boolean, ?> callback =
                (Function4<Boolean, Boolean, Boolean, Boolean, ?>) holder.getResult();
        if (callback != null) {
            callback.invoke(
                    PermissionChecks.notificationsEnabled(hostActivity),
                    Boolean.TRUE,
                    Boolean.TRUE,
                    Boolean.FALSE);
            holder.setResult(null);
        }
    }

    public FetchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
