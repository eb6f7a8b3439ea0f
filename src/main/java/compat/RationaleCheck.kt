/*
 * Static wrapper asking ActivityCompat whether to show the rationale before requesting a
 * permission.
 */
package compat

import android.app.Activity
import androidx.core.app.ActivityCompat

object RationaleCheck {
    @JvmStatic
    fun shouldShow(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
