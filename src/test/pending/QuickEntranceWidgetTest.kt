package com.lanlevio.document.reader.my.pdf.ui.widget

import android.appwidget.AppWidgetManager
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickEntranceWidgetTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun buttonsOpenTheSplashOnScanATypeListAndSearch() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val view = widgets.getViewFor(widgets.createWidget(QuickEntranceWidget::class.java, R.layout.widget_quick_entrance))

        fun click(id: Int): android.content.Intent {
            view!!.findViewById<android.view.View>(id)!!.performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(MyPDFReaderSplashActivity::class.java.name, started.component!!.className)
            return started
        }

        assertEquals(QuickEntranceWidget.IntentExtras.TARGET_SCAN, click(R.id.bt_scan_widget).action)
        assertEquals(QuickEntranceWidget.IntentExtras.TARGET_SEARCH, click(R.id.bt_search_widget).action)
        mapOf(
            R.id.bt_pdf_widget to QuickEntranceWidget.IntentExtras.TYPE_PDF,
            R.id.bt_word_widget to QuickEntranceWidget.IntentExtras.TYPE_WORD,
            R.id.bt_excel_widget to QuickEntranceWidget.IntentExtras.TYPE_EXCEL,
            R.id.bt_powerpoint_widget to QuickEntranceWidget.IntentExtras.TYPE_POWERPOINT
        ).forEach { (button, type) ->
            val intent = click(button)
            assertEquals(QuickEntranceWidget.IntentExtras.TARGET_DOCUMENT, intent.action)
            assertEquals(type, intent.getStringExtra(QuickEntranceWidget.IntentExtras.DOCUMENT_TAG))
        }
    }
}
