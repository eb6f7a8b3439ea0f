/*
 * Bundles several unrelated callback interfaces into one class. The owner and argument objects
 * given to the constructor decide which callback an instance can serve. Each interface method
 * casts those two fields to the types it expects and forwards them to a matching routine, so
 * calling a method whose casts don't fit the stored fields throws ClassCastException. The paid-ad
 * path caches the banner's ad source id on first use and builds a revenue record. It reports
 * revenue when the rounded price bucket differs from the one stored on the slot.
 */
package app.handlers;

import android.content.Intent;
import android.util.Pair;

import androidx.media3.common.Player;

import com.facebook.internal.d_2;
import com.facebook.login.x_2;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.kwai.network.a.b0_2;
import com.kwai.network.a.j5_2;
import com.kwai.network.a.xk_2;

import ads.BannerAdSlot;
import ads.PriceReporter;
import ads.Revenue;
import ads.RevenueHelper;

import java.util.Map;

import mediautil.ListenerRegistry;

public final class ActivityPaidEventHandler implements ListenerRegistry.AnalyticsJsonLogger, ListenerRegistry.PairCallback, androidx.activity.result.b_2, Continuation, b0_2.a_2.e_2, OnPaidEventListener {
    /**
     * Read only by invoke: 0 picks the media update dispatch, any other value the media event
     * dispatch.
     */
    public final int kind;
    /**
     * Cast to a different type in each callback method, so its runtime type, together with
     * argument, decides which single callback this instance can handle.
     */
    public final Object owner;
    public final Object argument;

    public ActivityPaidEventHandler(int kind, Object owner, Object result) {
        this.kind = kind;
        this.owner = owner;
        this.argument = result;
    }

    @Override
    public final void invoke(Object result) {
        switch (kind) {
            case 0:
                EventActions.dispatchMediaUpdate((EventTarget.Listener) owner, (androidx.media3.common.m_2) argument, (EventTarget) result);
                return;
            default:
                EventActions.dispatchMediaEvent((EventTarget.Listener) owner, (androidx.media3.common.l_2) argument, (EventTarget) result);
                return;
        }
    }

    @Override
    public final void a(b0_2.a_2 event) {
        j5_2.a((j5_2) owner, (xk_2.e_2) argument, event);
    }

    @Override
    public final void onFinished(Object payloadAd, androidx.media3.common.h_2 adPayload) {
        // Arguments are reordered: the stored owner and player come first, then the payload object
        // cast to an event target, then the ad payload.
        EventActions.reportIterationEvents((EventActions) owner, (Player) argument, (EventTarget) payloadAd, adPayload);
    }

    @Override
    public final void onActivityResult(Object result) {
        com.facebook.login.y_2.a_2 resultHolder = (com.facebook.login.y_2.a_2) this.owner;
        x_2 loginClient = (x_2) this.argument;
        Pair pair = (Pair) result;
        // Unpacks the pair: first is a Number read as an int code, second the Intent, and both are
        // forwarded to the holder's callback.
        resultHolder.b.onActivityResult(d_2.c_2.Login.a(), ((Number) pair.first).intValue(), (Intent) pair.second);
        // The pending launcher, if present, gets one call and the field is then cleared, so a
        // second result finds null and skips that step.
        androidx.activity.result.c_2<Intent> launcher = loginClient.a;
        if (launcher != null) {
            launcher.b();
        }
        loginClient.a = null;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        BannerAdSlot slot = (BannerAdSlot) this.owner;
        String activity = (String) this.argument;

        // The lookup runs only while the slot's cached id is empty. Any null in the view, response
        // info, adapter or source chain leaves it as the empty string, so the lookup repeats on
        // the next paid event.
        if (slot.adSourceId.length() == 0) {
            BaseAdView baseAdView = slot.adView;
            String adSourceId = "";
            if (baseAdView != null) {
                ResponseInfo responseInfo = baseAdView.getResponseInfo();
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
        // Rounding and reporting run only when the slot has a floor price above 1e-9; otherwise
        // the revenue goes straight to the slot.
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

            // Worked example: an amount of 27.3 falls in the 24 to 40 band, 27.3 / 4 truncates to
            // 6, giving a bucket of 24. An amount of 3.7 uses half steps and gives 3.5, while 0.2
            // rounds to 0 and is raised to the 0.01 minimum.
            double bucket = rounded;
            if (bucket < 0.01D)
                bucket = 0.01D;

            // The report carries the unrounded amount, not the bucket; an equal bucket sends
            // nothing.
            if (bucket != slot.priceBucket)
                PriceReporter.reportRevenue(revenue, activity);
        }

        // The slot receives the revenue record whether or not a report was sent.
        slot.onRevenue(revenueInfo);
    }

    @Override
    public final Object then(Task task) {
        com.google.firebase.remoteconfig.internal.b_2 remoteConfig = (com.google.firebase.remoteconfig.internal.b_2) this.owner;
        Map metadata = (Map) this.argument;
        int[] table = com.google.firebase.remoteconfig.internal.b_2.k;

        // Hands the finished task and the captured metadata map, with a zero first argument, to
        // the stored remote config object and returns its result as the continuation's value.
        return remoteConfig.b(0L, task, metadata);
    }
}
