package c8

import adcallbacks.AdCallback
import app.cloud.EventReporter
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFLanguageActivity

/** The language screen's native ad: a click counts as the screen's first click (reported once). */
class LanguageSelectCallback(val activity: MyPDFLanguageActivity) : AdCallback() {
    override fun onAdClicked(unitId: String, value: String) {
        if (!activity.languageClickTracked) {
            activity.languageClickTracked = true
            EventReporter.reportEvent("ad_language_settings_click", "True")
        }
    }
}
