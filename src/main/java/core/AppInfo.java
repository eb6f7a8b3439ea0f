package core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's own package information.
 */
public final class AppInfo {
    private AppInfo() {
    }

    /** versionName of this package, "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
