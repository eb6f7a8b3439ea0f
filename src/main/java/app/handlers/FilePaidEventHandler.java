package app.handlers;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import ads.NativeAdSlot;
import ads.PriceReporter;
import ads.Revenue;
import ads.RevenueHelper;

import callbacks.ResultHandler;

import compat.PermissionCompat;

import files.FileSource;

import java.io.File;

import loading.LoadData;

import mediautil.ListenerRegistry;

import permissions.PermissionRequest;

import recorder.RecordingCallback;
import recorder.RecordingSession;

/**
 * Serves several callback roles; owner and argument are cast according to the method that runs.
 */
public final class FilePaidEventHandler implements ListenerRegistry.AnalyticsJsonLogger, androidx.activity.result.b_2, FileSource.Listener, OnPaidEventListener {
    public final Object owner;
    public final Object argument;

    public FilePaidEventHandler(Object owner, Object result) {
        this.owner = owner;
        this.argument = result;
    }

    @Override
    public final void invoke(Object result) {
        EventActions.dispatchLoadData((EventTarget.Listener) owner, (LoadData) argument, (EventTarget) result);
    }

    @Override
    public final void onFileReady(File audioFile) {
        RecordingSession.Request recorder = (RecordingSession.Request) this.owner;
        RecordingCallback callback = (RecordingCallback) this.argument;

        // Callback and file are set before onReady runs, so the runnable sees them. With no
        // runnable, they are only stored.
        recorder.callback = callback;
        recorder.file = audioFile;

        Runnable runnable = recorder.onReady;

        if (runnable != null)
            runnable.run();
    }

    @Override
    public final void onActivityResult(Object result) {
        PermissionRequest.State requestState = (PermissionRequest.State) this.owner;
        androidx.appcompat.app.c_2 activity = (androidx.appcompat.app.c_2) this.argument;
        Boolean success = (Boolean)result;

        // The pending handler runs at most once and is then cleared; a result that arrives with
        // nothing pending is ignored.
        ResultHandler continuation = (ResultHandler) requestState.pending;

        if (continuation != null) {
            continuation.onResult(success, PermissionCompat.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE"), Boolean.TRUE, Boolean.FALSE);
            requestState.pending = null;
        }
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        NativeAdSlot slot = (NativeAdSlot) owner;
        String activity = (String) argument;

        // The source id is looked up only while it is empty, so a found id is kept for later
        // events.
        if (slot.adSourceId.length() == 0) {
            NativeAd nativeAd = slot.nativeAd;
            String adSourceId = "";
            if (nativeAd != null) {
                ResponseInfo responseInfo = nativeAd.getResponseInfo();
                if (responseInfo != null) {
                    AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                    if (adapterResponseInfo != null) {
                        String adSource = adapterResponseInfo.getAdSourceId();
                        if (adSource != null) {
                            adSourceId = adSource;
                        }
                    }
                }
            }
            slot.adSourceId = adSourceId;
        }

        Revenue revenueInfo = RevenueHelper.fromAdValue(value, slot.adSourceId);
        // Revenue uses the same rounding steps as the load handler. It is reported only when its
        // bucket differs from the bucket stored at load, e.g. stored 24 and amount 29.5 gives 28,
        // which is reported.
        if (slot.floorPrice > 1.0E-9D) {
            double revenue = revenueInfo.amount;
            double rounded = 0.0D;
            double amount = revenue;

            // Round the amount down to a step that grows with the amount.
            if (amount >= 80.0D)
                rounded = ((int)(amount / 10)) * 10;
            else if (amount >= 40.0D)
                rounded = ((int)(amount / 5)) * 5;
            else if (amount >= 24.0D)
                rounded = ((int)(amount / 4)) * 4;
            else if (amount >= 9.0D)
                rounded = ((int)(amount / 3)) * 3;
            else if (amount >= 5.0D)
                rounded = (int)amount;
            else
                rounded = ((int)(amount / 0.5D)) * 0.5D;

            double bucket = rounded;

            if (bucket < 0.01D)
                bucket = 0.01D;

            if (bucket != slot.priceBucket)
                PriceReporter.reportRevenue(revenue, activity);
        }
        // The slot receives the revenue whether or not it was reported.
        slot.onRevenue(revenueInfo);
    }
}
