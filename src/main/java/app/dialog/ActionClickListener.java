/*
 * Dispatches one View click to one of several screens, chosen by the integer type fixed at
 * construction and applied to an untyped target that is cast inside onClick. One branch closes the
 * widget tip dialog and asks the launcher to pin the quick-entrance widget, with a broadcast to
 * WidgetPinReceiver as the callback. Another builds a DocumentSource from the reader's intent Uri
 * and starts printing through the reader's PdfViewModel. A third closes the search activity. No
 * state is kept beyond the two final fields, and each click reads them afresh.
 */
package app.dialog;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;

import app.cloud.EventReporter;
import app.cloud.SafDocumentFile;
import app.document.open.FileOpener.DismissDialogListener;
import app.pdf.viewer.PdfViewModel;
import app.pdf.viewer.PrintDocumentTask;

import com.lanlevio.document.reader.my.pdf.App;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;
import com.lanlevio.document.reader.my.pdf.ui.receiver.WidgetPinReceiver;
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity;
import com.lanlevio.document.reader.my.pdf.ui.widget.QuickEntranceWidget;
import com.blankj.utilcode.util.ToastUtils;
import document.DocumentSource;
import document.FileDocumentSource;
import storage.CursorUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.core.net.UriKt;
import com.lanlevio.document.reader.my.pdf.R;

// Shared click listener; the type selects which target the click acts on.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Each type value expects a specific target class: 0 a widget tip dialog, 1 the reader, 2 the
     * search activity; other values do nothing (the InMobi and Vungle branches that shared this
     * class are not part of the app). A mismatched target throws ClassCastException on click.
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
                // Marking the tip as shown and dismissing the dialog happen on every API level,
                // even where no pin request is made afterwards.
                widgetTipDialog.tipShown = true;
                widgetTipDialog.dismiss();
                // requestPinAppWidget exists only from API 26, so older devices just report the
                // fail event; on 26 and above no event at all is reported when the manager is
                // missing or pinning is unsupported.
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
                        // The broadcast PendingIntent is passed as the success callback of
                        // requestPinAppWidget, so WidgetPinReceiver gets the bundled WIDGET_NAME
                        // extra once the user confirms the pin.
                        PendingIntent broadcast = PendingIntent.getBroadcast(context, 123456, intent.putExtras(bundle), 167772160);
                        appWidgetManager.requestPinAppWidget(provider, null, broadcast);
                        return;
                    }
                    return;
                }
                EventReporter.reportEvent("add_widget_click", "fail");
                return;
            case 1:
                MyPDFReaderActivity act = (MyPDFReaderActivity) obj;
                // Without a reader view the click does nothing, not even the error dialog below.
                if (act.readerView != null) {
                    Uri uri = act.getIntent().getData();
                    if (uri != null) {
                        DocumentSource document = "file".equalsIgnoreCase(uri.getScheme()) ? new FileDocumentSource(UriKt.toFile(uri)) : new SafDocumentFile(act, uri, CursorUtils.queryString(act, uri, "_display_name"));
                        PdfViewModel pdfViewModel = (PdfViewModel) act.getViewModel();
                        // Printing starts only while the view model reports isReadyToPrint. Otherwise
                        // a toast is shown.
                        if (pdfViewModel.isReadyToPrint()) {
                            // The PrintDocumentTask coroutine runs on the IO dispatcher inside the
                            // view model's scope, so it is cancelled if that view model is cleared
                            // first.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(pdfViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PrintDocumentTask(document, pdfViewModel, act, null));
                        } else {
                            ToastUtils.showShort(act.getResources().getString(R.string.print_not_ready));
                        }
                    }
                    // This check excludes the one above: a missing intent Uri shows an open-error
                    // MessageDialog instead of printing.
                    if (uri == null) {
                        FragmentManager supportFragmentManager = act.getSupportFragmentManager();
                        String title = act.getString(R.string.open_error_title);
                        String message = act.getString(R.string.file_path_unavailable_to_open_message);
                        new MessageDialog(title, message, new DismissDialogListener()).showDialog(supportFragmentManager);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Type 2 only finishes the search activity; nothing is reported or stored.
                MyPDFDocSearchActivity searchActivity = (MyPDFDocSearchActivity) obj;
                searchActivity.finish();
                return;
            default:
                return;
        }
    }
}
