/*
 * Click handler whose action is chosen by kind. Kind 0 dismisses an edit-button tip; any other
 * kind closes a cloud file detail sheet and hands its file to the host activity. The source and
 * payload are cast to the types each kind expects, so a mismatched pair throws ClassCastException.
 */
package app.ui.actions;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cloud.CloudEntity;
import app.cloud.EventReporter;
import widget.TipView;
import app.ui.callbacks.FileSelectionListener;
import app.ui.files.CloudFileDetailFragment;

public final class ActionButtonListener implements View.OnClickListener {

    public final int kind;
    public final Object source;
    public final Object payload;

    /**
     * Argument order is kind, then source, then payload; the source is the container or fragment,
     * and the payload is the tip or the file.
     */
    public ActionButtonListener(int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.source = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.kind;
        Object obj = this.payload;
        Object obj2 = this.source;
        switch (i2) {
            case 0:
                ViewGroup viewGroup = (ViewGroup) obj2;
                TipView tipView = (TipView) obj;
                EventReporter.reportEvent("edit_button_tip_click", "i_get_it");
                viewGroup.removeView(tipView);
                return;
            default:
                CloudFileDetailFragment cloudFileDetailFragment = (CloudFileDetailFragment) obj2;
                CloudEntity cloudEntity = (CloudEntity) obj;
                cloudFileDetailFragment.dismissAllowingStateLoss();
                EventReporter.reportEventWithoutValue(EventReporter.INSTANCE, "remove_file_cloud_click");
                FragmentActivity activity = cloudFileDetailFragment.getActivity();
                FileSelectionListener listener = null;
                // The sheet is already dismissed at this point. A null activity fails the
                // instanceof test, so in that case nothing is forwarded.
                if (activity instanceof FileSelectionListener) {
                    listener = (FileSelectionListener) activity;
                }
                if (listener != null) {
                    listener.onFileSelected(cloudEntity);
                    return;
                }
                return;
        }
    }
}
