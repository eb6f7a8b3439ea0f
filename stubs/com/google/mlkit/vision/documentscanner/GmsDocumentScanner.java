// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanner (ML Kit document scanner):
// a plain stand-in. The start intent opens the stand-in GmsDocumentScanningDelegateActivity.
package com.google.mlkit.vision.documentscanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

public class GmsDocumentScanner {
    private final GmsDocumentScannerOptions options;

    GmsDocumentScanner(GmsDocumentScannerOptions options) {
        this.options = options;
    }

    /**
     * The activity only gives the PendingIntent its context; the intent starts the local delegate
     * activity, not the Play services scanner.
     */
    public Task<IntentSender> getStartScanIntent(Activity activity) {
        Intent intent = new Intent(activity, GmsDocumentScanningDelegateActivity.class)
                .putExtra(GmsDocumentScanningDelegateActivity.EXTRA_FORMATS, options.resultFormats);
        return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
    }
}
