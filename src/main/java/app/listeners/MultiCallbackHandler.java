/*
 * Bundles five unrelated callbacks in one class, each casting the stored target to the type it
 * needs. They cover player listener events, a pass-through callback, an activity result handed to
 * a pending function, paid ad events that may store a rounded revenue value before reporting, and
 * a task continuation that turns a messaging registration reply into a token string or an
 * IOException. Only invoke reads kind.
 */
package app.listeners;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.kwai.network.a.k6;
import com.kwai.network.a.ks_2;
import com.kwai.network.a.os_2;

import ads.AdValueInfo;
import ads.AdValueUtils;
import ads.PaidAdTracker;
import ads.ValueCache;
import app.document.open.PermissionHelper;
import util.ListenerSet;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public final class MultiCallbackHandler implements ListenerSet.Event, ActivityResultCallback, Continuation, k6, OnPaidEventListener {

    public final int kind;
    public final Object target;

    public MultiCallbackHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Kind 0 needs a PlayerStateHolder target and reports whether it is playing; any other
        // kind sends the target itself as the media metadata.
        switch (i) {
            case 0:
                ((Player.Listener) obj).onIsPlayingChanged(PlayerSnapshot.isPlaying((PlayerStateHolder) obj2));
                return;
            default:
                ((Player.Listener) obj).onMediaMetadataChanged((MediaMetadata) obj2);
                return;
        }
    }

    @Override
    public final void a() {
        os_2.a((ks_2) this.target);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        PermissionHelper.LauncherHolder holder = (PermissionHelper.LauncherHolder) this.target;
        ActivityResult result = (ActivityResult) obj;
        // The pending function runs at most once; clearing it afterwards means a later result
        // arriving with no new function set is ignored.
        Function1 callback = (Function1) holder.pendingCallback;
        if (callback != null) {
            callback.invoke(result);
            holder.pendingCallback = null;
        }
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        PaidAdTracker tracker = (PaidAdTracker) this.target;
        // The ad source id is looked up on an event whose id is empty; if any link in the response
        // chain is missing it stays empty, so the lookup repeats on the next event.
        if (tracker.adSourceId.length() == 0) {
            AppOpenAd ad = tracker.appOpenAd;
            ResponseInfo responseInfo;
            AdapterResponseInfo loadedAdapterResponseInfo;
            String adSourceId;
            if (ad == null || (responseInfo = ad.getResponseInfo()) == null
                    || (loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo()) == null
                    || (adSourceId = loadedAdapterResponseInfo.getAdSourceId()) == null) {
                adSourceId = "";
            }
            tracker.adSourceId = adSourceId;
        }
        AdValueInfo info = AdValueUtils.toAdValueInfo(adValue, tracker.adSourceId);
        // Bucketing runs only when the threshold is positive.
        if (tracker.revenueThreshold > 1e-09) {
            double value = info.value;
            // Values are rounded down to coarser steps the larger they are
            double bucket;
            // Examples: 87.4 becomes 80, 47.3 becomes 45, 25.0 becomes 24, 10.9 becomes 9, 6.7
            // becomes 6 and 3.7 becomes 3.5, since the int cast truncates toward zero.
            if (value >= 80.0) {
                bucket = (int) (value / 10) * 10;
            } else if (value >= 40.0) {
                bucket = (int) (value / 5) * 5;
            } else if (value >= 24.0) {
                bucket = (int) (value / 4) * 4;
            } else if (value >= 9.0) {
                bucket = (int) (value / 3) * 3;
            } else if (value >= 5.0) {
                bucket = (int) value;
            } else {
                bucket = 0.5 * (int) (value / 0.5);
            }
            // A bucket below 0.01, such as 0.004 rounding to 0, is raised to 0.01 before
            // comparing; the raw value is stored only when the bucket differs from the tracker's
            // last one.
            if ((bucket < 0.01 ? 0.01 : bucket) != tracker.lastBucket) {
                ValueCache.store(value, tracker.placement);
            }
        }
        // Every paid event is reported, whether or not a value was stored.
        tracker.report(info);
    }

    @Override // com.google.android.gms.tasks.Continuation
    @SuppressWarnings("unchecked")
    public final Object then(Task task) throws IOException {
        // getResult rethrows a failed task's IOException; a null bundle is treated as the service
        // being unavailable.
        Bundle result = ((Task<Bundle>) task).getResult(IOException.class);
        if (result == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // A registration id wins, then an unregistered value; only when both are absent is the
        // error read, with "RST" mapped to INSTANCE_ID_RESET, any other error thrown with its own
        // text, and no error at all logged with a stack trace and reported as
        // SERVICE_NOT_AVAILABLE.
        String string = result.getString("registration_id");
        if (string == null) {
            string = result.getString("unregistered");
            if (string == null) {
                String error = result.getString("error");
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return string;
    }
}
