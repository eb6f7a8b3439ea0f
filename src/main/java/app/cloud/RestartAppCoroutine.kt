/*
 * After 200 ms, rechecks storage permission every 80 ms until granted or stop.element is set, and
 * only a grant relaunches this activity.
 */
package app.cloud

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

suspend fun AppCompatActivity.restartAppWhenReady(stop: Ref.BooleanRef) {
    kotlinx.coroutines.delay(200)
    var hasPerm = false
    while (!stop.element && !hasPerm) {
        kotlinx.coroutines.delay(80)
        hasPerm = PermissionChecks.hasStoragePermission(this)
    }
    if (hasPerm) {
        val intent = Intent(this, this::class.java)
        // With SINGLE_TOP, an instance already on top receives the intent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }
}
