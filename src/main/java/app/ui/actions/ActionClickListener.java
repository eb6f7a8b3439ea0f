/*
 * Single click handler for five unrelated actions picked by kind: going back, opening the
 * subscription screen, setting the notification dialog's opt-in flag and dismissing it, finishing
 * the ad screen, and opening the spreadsheet catalog. The target is cast to the type each kind
 * expects, so a mismatched pair throws ClassCastException; any kind above 4 does nothing.
 */
package app.ui.actions;

import android.content.Context;
import android.view.View;

import androidx.activity.OnBackPressedDispatcher;

import app.cloud.EventReporter;
import app.cloud.FileType;
import app.dialog.NotificationDialog;
import app.ui.list.DocumentEntityAdapter;

import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity;
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFNativeAdOpenActivity;
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((OnBackPressedDispatcher) target).onBackPressed();
                return;
            case 1:
                DocumentEntityAdapter adapter = (DocumentEntityAdapter) target;
                EventReporter.reportEvent("enter_vip_page_source", "user_up_vip");
                // The subscription screen is started from the adapter's activity with the same
                // source tag that was just reported, so both carry user_up_vip.
                MyPDFSubscriptionActivity.Companion.start(adapter.activity, "user_up_vip");
                return;
            case 2:
                NotificationDialog dialog = (NotificationDialog) target;
                dialog.setOptedIn(true);
                dialog.dismissAllowingStateLoss();
                return;
            case 3:
                MyPDFNativeAdOpenActivity activity = (MyPDFNativeAdOpenActivity) target;
                activity.finish();
                return;
            case 4:
                Context context = (Context) target;
                EventReporter.reportEventWithoutValue(EventReporter.INSTANCE, "newhome_excel");
                MyPDFDocCatalogActivity.Companion.start(context, FileType.EXCEL);
                return;
            default:
                // The merged InMobi click branch (com.inmobi.media.g8_2) is left out: no job uses that SDK.
                return;
        }
    }

    /**
     * Unlike ActionButtonListener, the target comes first here and the kind second.
     */
    public ActionClickListener(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }
}
