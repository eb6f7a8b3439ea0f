/*
 * Reports the add_widget_succes event when a broadcast's WIDGET_NAME extra holds that same string;
 * a null context or intent, or any other value, reports nothing.
 */
package com.lanlevio.document.reader.my.pdf.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.cloud.EventReporter

/**
 * Widget pinned callback
 *
 */
class WidgetPinReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        if (intent.getStringExtra("WIDGET_NAME") == "WIDGET_NAME") {
            EventReporter.reportEventWithoutValue("add_widget_succes")
        }
    }
}
