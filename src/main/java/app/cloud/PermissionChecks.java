/*
 * Two static checks of device state. hasStoragePermission asks for all-files access on API 30 and
 * above, and for the WRITE_EXTERNAL_STORAGE grant below that. notificationsEnabled requires
 * app-level notifications to be on and, from API 26, no channel with importance none. Both return
 * false instead of throwing when the check itself fails.
 */
package app.cloud;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class PermissionChecks {
    public static boolean hasStoragePermission(@NotNull final Context context) {
        try {
            boolean externalStorageManager;
            // From API 30 broad storage access is governed by the all-files manager state, so that
            // is checked instead of the write permission.
            if (Build.VERSION.SDK_INT >= 30) {
                externalStorageManager = Environment.isExternalStorageManager();
            } else {
                final String[] array = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                externalStorageManager = false;
                // Below API 30 a null context yields false.
                if (context != null) {
                    int checkSelfPermission = 0;
                    try {
                        if (Build.VERSION.SDK_INT >= 26) {
                            checkSelfPermission = ContextCompat.checkSelfPermission(context, array[0]);
                        } else {
                            checkSelfPermission = PermissionChecker.checkSelfPermission(context, array[0]);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        // A check that throws counts as denied; 0 is
                        // PackageManager.PERMISSION_GRANTED, compared just below.
                        checkSelfPermission = -1;
                    }
                    externalStorageManager = checkSelfPermission == 0;
                }
            }
            return externalStorageManager;
        }
        catch (Exception obj) {
            // Any exception from either branch gives false.
            return false;
        }
    }

    // Notifications count as enabled only if no channel has its importance set to none.
    public static boolean notificationsEnabled(final Context context) {
        if (context != null) {
            final NotificationManagerCompat notifications = NotificationManagerCompat.from(context);
            if (notifications.areNotificationsEnabled()) {
                final int sdk_INT = Build.VERSION.SDK_INT;
                if (sdk_INT >= 26) {
                    try {
                        final Iterator<NotificationChannel> iterator = ((sdk_INT >= 26) ? notifications.getNotificationChannels() : Collections.<NotificationChannel>emptyList()).iterator();
                        while (iterator.hasNext()) {
                            // 0 is NotificationManager.IMPORTANCE_NONE, the importance of a
                            // channel the user has blocked.
                            if (iterator.next().getImportance() == 0) {
                                return false;
                            }
                        }
                    }
                    catch (Exception ex) {
                        // Failing to read the channels also counts as disabled.
                        return false;
                    }
                }
                // Below API 26 there are no channels, so the app-level switch alone decides.
                return true;
            }
        }
        return false;
    }
}
