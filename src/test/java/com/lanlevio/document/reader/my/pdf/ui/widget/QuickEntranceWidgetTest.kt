/*
 * Creates QuickEntranceWidget through Robolectric's AppWidgetManager shadow and clicks its buttons
 * on the inflated view. Each click must start the splash, not the target screen;
 * LaunchRoute.toHome then follows the splash to home, and the next activity home starts is the one
 * checked: the scanner, search with the keyboard, or a type's document list. The four type buttons
 * are then checked for a shared action with a distinct type extra on each.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import adstandin.StandInAds
import android.appwidget.AppWidgetManager
import android.content.Intent
import app.cloud.FileType
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity
import com.lanlevio.document.reader.my.pdf.R
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity
import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testutil.LaunchRoute

/** The widget's buttons open the splash with their target; home then opens the scanner, a type's list or search. */
@RunWith(RobolectricTestRunner::class)
class QuickEntranceWidgetTest {
    /**
     * The application is fetched once per test instance and serves both the widget manager and the
     * started-activity queue.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // StandInAds.noFill is set so that no ad is filled on the way through the splash.
        StandInAds.noFill = true
        // A device has its primary shared storage (home asks whether it may manage it).
        ShadowEnvironment.addExternalDir("sdcard")
    }

    @After
    fun ads() {
        // The flag is reset so that later test classes see ads filled again.
        StandInAds.noFill = false
    }

    @Test
    fun buttonsOpenTheScanATypeListAndSearchThroughTheSplashAndHome() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget binds a widget of this provider to the given layout and returns its id;
        // getViewFor returns the view built from it, which answers performClick like an ordinary
        // view.
        val view = widgets.getViewFor(widgets.createWidget(QuickEntranceWidget::class.java, R.layout.widget_quick_entrance))

        fun click(id: Int): Intent {
            view!!.findViewById<android.view.View>(id)!!.performClick()
            // Widget clicks start activities from the application, so the application's shadow,
            // not an activity's, holds the started intent.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(MyPDFReaderSplashActivity::class.java.name, started.component!!.className)
            return started
        }

        // The splash is followed to home with the widget's intent, and home's next start is what
        // the button leads to.
        fun homeOpens(button: Int): Intent = LaunchRoute.toHome(click(button)).let { LaunchRoute.nextStarted(listOf(it), "from home") }

        assertEquals(GmsDocumentScanningDelegateActivity::class.java.name, homeOpens(R.id.bt_scan_widget).component!!.className)
        val search = homeOpens(R.id.bt_search_widget)
        assertEquals(MyPDFDocSearchActivity::class.java.name, search.component!!.className)
        // Search is opened with key_show_keyboard set to true.
        assertEquals(true, search.getBooleanExtra("key_show_keyboard", false))
        val list = homeOpens(R.id.bt_excel_widget)
        assertEquals(MyPDFDocCatalogActivity::class.java.name, list.component!!.className)
        // The document type reaches the list screen as the FileType enum name under that extra
        // key.
        assertEquals(FileType.EXCEL.name, list.getStringExtra("Bh9svDBj"))

        // The four type buttons share one action: each keeps its own type (own request code).
        mapOf(
            R.id.bt_pdf_widget to QuickEntranceWidget.IntentExtras.TYPE_PDF,
            R.id.bt_word_widget to QuickEntranceWidget.IntentExtras.TYPE_WORD,
            R.id.bt_excel_widget to QuickEntranceWidget.IntentExtras.TYPE_EXCEL,
            R.id.bt_powerpoint_widget to QuickEntranceWidget.IntentExtras.TYPE_POWERPOINT
        ).forEach { (button, type) ->
            val intent = click(button)
            // TARGET_DOCUMENT is the action shared by all four buttons.
            assertEquals(QuickEntranceWidget.IntentExtras.TARGET_DOCUMENT, intent.action)
            // The type travels in the DOCUMENT_TAG extra, so each button has to keep its own
            // value.
            assertEquals(type, intent.getStringExtra(QuickEntranceWidget.IntentExtras.DOCUMENT_TAG))
        }
    }
}
