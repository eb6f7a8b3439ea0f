/*
 * Decides whether the user falls under EU consent rules and passes the answer to
 * continueAfterConsent. A region outside the activity's country list is stored as status 2 and
 * treated as non-EU. A cached positive status is reused. Only when nothing is cached does the
 * coroutine suspend until the ad SDK's EU-traffic callback resumes it.
 */
package app.ui.actions

import ads.UmpTrafficCallback
import com.lanlevio.document.reader.my.pdf.App
import com.lanlevio.document.reader.my.pdf.mone.AdUmp
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderTitlePageActivity
import com.anythink.core.api.ATSDK
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.suspendCoroutine

class CheckEuConsentCoroutine(
    val activity: MyPDFReaderTitlePageActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val (region, _) = activity.detectUserCountry()
        // The region counts as listed when indexOf returns a non-negative value.
        val inRegionList = activity.countryCodes.indexOf(region) >= 0
        val isEu = if (!inRegionList) {
            AdUmp.updateEuStatus(2)
            false
        } else {
            val status = AdUmp.euStatus
            if (status > 0) {
                // A cached status of 1 means EU; any other positive value, such as 2, means not
                // EU.
                status == 1
            } else {
                // Ask the ad SDK whether the traffic comes from the EU
                suspendCoroutine { continuation ->
                    ATSDK.checkIsEuTraffic(App.instance(), UmpTrafficCallback(continuation))
                }
            }
        }
        activity.continueAfterConsent(isEu)
    }
}
