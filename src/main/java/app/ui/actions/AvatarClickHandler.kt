/*
 * On an avatar tap, reports a click event tagged with the login state and then opens the settings
 * screen.
 */
package app.ui.actions

import android.content.Intent
import android.view.View
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity
import com.lanlevio.document.reader.my.pdf.ui.setting.MyPDFSettingActivity
import login.ui.LoginSession

class AvatarClickHandler(
    private val activity: MainMyPDFActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (LoginSession.hasActiveSubscription()) {
            val authResult = LoginSession.loadUser()
            // The status is login_vip only when a stored user exists and its VIP expiry is
            // non-zero and not earlier than the current time in milliseconds; otherwise it is
            // login_user.
            val status = if (authResult == null || authResult.vipExpireTime() == 0L || authResult.vipExpireTime() < System.currentTimeMillis()) {
                "login_user"
            } else {
                "login_vip"
            }
            EventReporter.reportEvent("click_avatar", status)
        } else {
            // Without an active subscription the user record is not read.
            EventReporter.reportEvent("click_avatar", "no_login")
        }

        if (LoginSession.hasActiveSubscription()) {
            activity.startActivity(Intent(activity, MyPDFSettingActivity::class.java))
        } else {
            val settingIntent = Intent(activity, MyPDFSettingActivity::class.java)
            activity.startActivity(settingIntent)
        }
    }
}
