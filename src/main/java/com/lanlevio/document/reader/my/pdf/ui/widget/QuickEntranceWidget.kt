/*
 * Home-screen widget provider that, on each update, builds one RemoteViews with six buttons. Each
 * button launches MyPDFReaderSplashActivity with an action naming the target: search, scan, or a
 * document list that also carries a DOCUMENT_TAG type extra. IntentExtras holds these keys and
 * values, along with helpers that copy widget extras between intents and recognise the three
 * target actions.
 */
package com.lanlevio.document.reader.my.pdf.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.lanlevio.document.reader.my.pdf.ui.MyPDFReaderSplashActivity
import com.lanlevio.document.reader.my.pdf.R

class QuickEntranceWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        
        // A null appWidgetIds, context or appWidgetManager turns the update into a silent no-op,
        // and every widget id gets identical click targets.
        appWidgetIds?.forEach { appWidgetId ->
            context?.let {
                val remoteViews = RemoteViews(it.packageName, R.layout.widget_quick_entrance)

                // Search intent
                val searchIntent = Intent(it, MyPDFReaderSplashActivity::class.java).apply { 
                    action = IntentExtras.TARGET_SEARCH
                }
                // Search and scan share request code DEFAULT_FLAG yet stay separate PendingIntents
                // because their actions differ; with FLAG_UPDATE_CURRENT, a matching existing
                // PendingIntent has its extras replaced.
                remoteViews.setOnClickPendingIntent(R.id.bt_search_widget, PendingIntent.getActivity(it, DEFAULT_FLAG, searchIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

                // Scan intent
                val scanIntent = Intent(it, MyPDFReaderSplashActivity::class.java).apply { 
                    action = IntentExtras.TARGET_SCAN
                }
                remoteViews.setOnClickPendingIntent(R.id.bt_scan_widget, PendingIntent.getActivity(it, DEFAULT_FLAG, scanIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

                // Document Word intent
                val wordIntent = Intent(it, MyPDFReaderSplashActivity::class.java).apply { 
                    action = IntentExtras.TARGET_DOCUMENT
                    putExtra(IntentExtras.DOCUMENT_TAG, IntentExtras.TYPE_WORD)
                }
                // The four document intents share action and component and differ only in extras,
                // which PendingIntent matching ignores, so request codes 11 to 14 keep them apart.
                // If Word and PDF used the same code, both buttons would open whichever type was
                // set last.
                remoteViews.setOnClickPendingIntent(R.id.bt_word_widget, PendingIntent.getActivity(it, 11, wordIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

                // Document PDF intent
                val pdfIntent = Intent(it, MyPDFReaderSplashActivity::class.java).apply { 
                    action = IntentExtras.TARGET_DOCUMENT
                    putExtra(IntentExtras.DOCUMENT_TAG, IntentExtras.TYPE_PDF)
                }
                remoteViews.setOnClickPendingIntent(R.id.bt_pdf_widget, PendingIntent.getActivity(it, 12, pdfIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

                // Document Excel intent
                val excelIntent = Intent(it, MyPDFReaderSplashActivity::class.java).apply { 
                    action = IntentExtras.TARGET_DOCUMENT
                    putExtra(IntentExtras.DOCUMENT_TAG, IntentExtras.TYPE_EXCEL)
                }
                remoteViews.setOnClickPendingIntent(R.id.bt_excel_widget, PendingIntent.getActivity(it, 13, excelIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

                // Document PPT intent
                val pptIntent = Intent(it, MyPDFReaderSplashActivity::class.java).apply { 
                    action = IntentExtras.TARGET_DOCUMENT
                    putExtra(IntentExtras.DOCUMENT_TAG, IntentExtras.TYPE_POWERPOINT)
                }
                remoteViews.setOnClickPendingIntent(R.id.bt_powerpoint_widget, PendingIntent.getActivity(it, 14, pptIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                //更新RemoteViews
                appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
            }
        }
    }

    /**
     * DOCUMENT_TAG carries one of the four TYPE_ values, and onUpdate sets it only on
     * TARGET_DOCUMENT intents.
     */
    object IntentExtras {
        const val WIDGET_TYPE_EXTRA = "WIDGET_TYPE"
        const val WIDGET_DOCUMENT_EXTRA = "WIDGET_DOCUMENT"
        const val TARGET_SEARCH = "TARGET_SEARCH"
        const val TARGET_SCAN = "TARGET_SCAN"
        const val TARGET_DOCUMENT = "TARGET_DOCUMENT"
        const val DOCUMENT_TAG = "DOCUMENT_TAG"
        const val TYPE_WORD = "DOCUMENT_TYPE_WORD"
        const val TYPE_PDF = "DOCUMENT_TYPE_PDF"
        const val TYPE_EXCEL = "DOCUMENT_TYPE_EXCEL"
        const val TYPE_POWERPOINT = "DOCUMENT_TYPE_PPT"

        @JvmStatic
        fun copyWidgetExtras(source: Intent, target: Intent) {
            if (source.hasExtra(WIDGET_TYPE_EXTRA)) {
                val type = source.getStringExtra(WIDGET_TYPE_EXTRA)
                target.putExtra(WIDGET_TYPE_EXTRA, type)
            }
            if (source.hasExtra(WIDGET_DOCUMENT_EXTRA)) {
                val doc = source.getStringExtra(WIDGET_DOCUMENT_EXTRA)
                target.putExtra(WIDGET_DOCUMENT_EXTRA, doc)
            }
        }

        @JvmStatic
        fun isQuickTargetAction(intent: Intent): Boolean {
            val action = intent.action
            return action == TARGET_SCAN || 
                   action == TARGET_SEARCH || 
                   action == TARGET_DOCUMENT
        }
    }

    companion object {
        /**
         * Passed as the request code for the search and scan PendingIntents, not as a
         * PendingIntent flag.
         */
        private const val DEFAULT_FLAG = 0
    }
}
