/*
 * Handles the subscription dialog's buttons. For one button type, when the view model holds a
 * pending purchase, it marks loading and queues a CloudApi task that reports to a
 * SubscriptionTaskCallback; every click then dismisses the dialog.
 */
package com.lanlevio.document.reader.my.pdf.ui.other.subscription;

import androidx.fragment.app.DialogFragment;

import billing.PurchaseInfo;

import app.cloud.CloudApi;
import app.cloud.DownloadCallbackTask;

import dialogs.DialogActionListener;

import org.jetbrains.annotations.NotNull;

import subscription.SubscriptionTaskCallback;
import subscription.SubscriptionViewModel;

public final class SubscriptionDialogClickListener implements DialogActionListener {
    public final MyPDFSubscriptionActivity activity;

    public SubscriptionDialogClickListener(@NotNull MyPDFSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(@NotNull DialogFragment dialog, int buttonType) {
        // Any other button type, or a null pending purchase, only dismisses the dialog without
        // touching the view model.
        if (buttonType == 2131362337) {
            SubscriptionViewModel viewModel = activity.getViewModel();
            PurchaseInfo purchase = viewModel.pendingPurchase;
            if (purchase != null) {
                // Loading is set before the task is queued. The productId and purchase token are
                // passed to the task.
                viewModel.loading.setValue(Boolean.TRUE);
                SubscriptionTaskCallback taskCallback = new SubscriptionTaskCallback(viewModel);
                CloudApi.enqueue(new DownloadCallbackTask(purchase.productId, purchase.token, taskCallback));
            }
        }
        dialog.dismiss();
    }

    /**
     * Cancelling takes no action, and the view model's loading state is left unchanged.
     */
    @Override
    public final void onCancel(@NotNull DialogFragment dialog) {
    }
}
