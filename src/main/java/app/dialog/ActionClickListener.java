package app.dialog;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;


import app.cloud.EventReporter;

import com.lanlevio.document.reader.my.pdf.App;
import com.lanlevio.document.reader.my.pdf.ui.receiver.WidgetPinReceiver;
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity;
import com.lanlevio.document.reader.my.pdf.ui.widget.QuickEntranceWidget;

// Shared click listener; the type selects which target the click acts on.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Each type value expects a specific target class: 0 a widget tip dialog, 2 the search
     * activity. Other values do nothing. A mismatched target throws ClassCastException on click.
     */
    public final int type;

    public ActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                WidgetTipDialogFragment widgetTipDialog = (WidgetTipDialogFragment) obj;
                // The tip is marked shown and dismissed before the pin attempt, whichever branch
                // follows.
                widgetTipDialog.tipShown = true;
                widgetTipDialog.dismiss();
                // Pinning a widget needs API 26. Older devices only report "fail". On API 26+
                // without pin support, the click returns without reporting anything.
                if (Build.VERSION.SDK_INT >= 26) {
                    App app = App.instance;
                    Context context = App.Companion.getInstance();
                    AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
                    ComponentName provider = new ComponentName(context, QuickEntranceWidget.class);
                    if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
                        EventReporter.reportEvent("add_widget_click", "success");
                        Intent intent = new Intent(context, WidgetPinReceiver.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("WIDGET_NAME", "WIDGET_NAME");
                        // 167772160 is FLAG_UPDATE_CURRENT | FLAG_MUTABLE (0x08000000 |
                        // 0x02000000). Mutability lets the host add extras to the callback intent.
                        PendingIntent broadcast = PendingIntent.getBroadcast(context, 123456, intent.putExtras(bundle), 167772160);
                        appWidgetManager.requestPinAppWidget(provider, null, broadcast);
                        return;
                    }
                    return;
                }
                EventReporter.reportEvent("add_widget_click", "fail");
                return;
            // Kind 1 (print the reader's document) is left out until the print job lands: its
            // PrintDocumentTask is not in the tree.
            case 2:
                MyPDFDocSearchActivity searchActivity = (MyPDFDocSearchActivity) obj;
                int defaultValue2 = MyPDFDocSearchActivity.DEFAULT_VALUE;
                searchActivity.finish();
                return;
            default:
                // Kind 3 and the rest were InMobi and Vungle click handlers (q2_2, NativeAd): no job uses them.
                return;
        }
    }
}
