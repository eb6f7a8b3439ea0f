/*
 * Serves several callbacks by reading the same owner and argument fields as different types: a
 * player change dispatch, purchase verification, an events-exist check, dropped-event recording
 * and native ad setup. onPurchases merges new purchases into a shared list and starts one
 * verification for each purchase that yields a request. All those callbacks share a counter set to
 * the number of requests. onNativeAdLoaded stores the ad, attaches a paid-event handler and caches
 * the ad source id. It then derives a price bucket from the floor price and applies the higher of
 * the floor and cached prices before refreshing the slot.
 */
package app.handlers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import androidx.media3.common.Player;

import com.android.billingclient.api.Purchase;
import com.facebook.internal.a0_2;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import ads.NativeAdSlot;
import ads.PriceCache;
import ads.PriceReporter;
import ads.RevenueHelper;

import billing.BillingManager;
import billing.PurchaseVerifier;
import billing.VerificationCallback;
import billing.VerificationRequest;

import encoding.Encoding;

import guard.SyncGuard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import mediautil.ListenerRegistry;

import metrics.DroppedEvents;

import persistence.EventDatabase;

import purchase.PurchasesListener;

import runtime.TransportContext;

import store.EventCleaner;

import util.Callback;

public final class AdEventHandler implements ListenerRegistry.AnalyticsJsonLogger, PurchasesListener, a0_2.a_2, SyncGuard.CriticalSection, EventDatabase.Operation, NativeAd.OnNativeAdLoadedListener {
    public final Object owner;
    public final Object argument;

    public AdEventHandler(Object owner, Object arg2) {
        this.owner = owner;
        this.argument = arg2;
    }

    @Override
    public final void invoke(Object result) {
        // The player argument is cast from the stored argument field; the listener comes from
        // owner.
        EventActions.dispatchPlayerChange((EventTarget.Listener) owner, (Player.a_2) argument, (EventTarget) result);
    }

    @Override
    public final void onPurchases(int code, List pairs, String receiptId) {
        BillingManager manager = (BillingManager) this.owner;
        List<Pair<Purchase, String>> purchases = (List) this.argument;

        // New purchases are merged only on a zero code with a non-empty list, and the merge holds
        // the shared list's lock. Verification below still runs on whatever the list already
        // holds, even when the code is non-zero.
        if (code == 0) {
            if (!pairs.isEmpty()) {
                synchronized (purchases) {
                    BillingManager.mergePurchases(receiptId, pairs, purchases, true);
                }
            }
        }

        if (!purchases.isEmpty()) {
            // One counter instance is passed to every verification callback; its value is assigned
            // only after collection, so it matches the requests actually created.
            final AtomicInteger countDownLatch = new AtomicInteger();
            final Vector skus = new Vector();
            ArrayList events = new ArrayList(purchases.size());

            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                final Purchase purchase = (Purchase) ((Pair) o).first;
                final VerificationRequest request = BillingManager.createRequest(purchase, 0, (String) ((Pair) o).second);
                // Purchases for which createRequest returns null are skipped and are neither
                // verified nor counted.
                if (request != null) {
                    events.add(new Pair(request, new VerificationCallback(manager, countDownLatch, request, purchase, skus)));
                }
            }

            if (!events.isEmpty()) {
                // Set before the first verify call starts; for example three purchases where one
                // yields no request give a count of 2.
                countDownLatch.set(events.size());

                Iterator iterator2 = events.iterator();
                while (iterator2.hasNext()) {
                    Object o = iterator2.next();
                    VerificationRequest request = (VerificationRequest) ((Pair) o).first;
                    Callback callback = (Callback) ((Pair) o).second;
                    PurchaseVerifier.verify(request, callback);
                }
            }
        }
    }

    @Override
    public final Object apply(final Object db) {
        final EventDatabase store = (EventDatabase) this.owner;
        final TransportContext operation = (TransportContext) this.argument;
        final Encoding encoding = EventDatabase.ENCODING;

        // A context with no stored id returns false without running any query.
        final Long idSql = EventDatabase.findContextId((SQLiteDatabase) db, operation);
        Boolean hasEvents;

        if (idSql == null) {
            hasEvents = Boolean.FALSE;
        } else {
            // LIMIT 1 stops at the first event row for that context id, so moveToNext is true
            // exactly when at least one such row exists.
            Cursor cursor = store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{
                    idSql.toString()
            });

            try {
                hasEvents = cursor.moveToNext();
            } finally {
                cursor.close();
            }
        }
        return hasEvents;
    }

    @Override
    public final Object execute() {
        EventCleaner storeManager = (EventCleaner) this.owner;
        Map<String, Integer> failedProducts = (Map) this.argument;

        // Each map entry becomes one dropped-event record: the Integer value widened to long, the
        // invalid-payload reason, and the key as the product id. An empty map records nothing.
        Iterator iterator = failedProducts.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry element = (Map.Entry)iterator.next();
            long responseCode = ((Integer)element.getValue()).intValue();
            DroppedEvents.Reason reason = DroppedEvents.Reason.INVALID_PAYLOD;
            String productId = (String)element.getKey();
            storeManager.droppedEventCounter.record(responseCode, reason, productId);
        }
        // Returns null because the critical section produces no value.
        return null;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdSlot slot = (NativeAdSlot) this.owner;
        String activity = (String) this.argument;

        // The slot keeps the ad even when it is null; the paid-event handler is attached only to a
        // non-null ad.
        slot.nativeAd = nativeAd;
        if (nativeAd != null)
            nativeAd.setOnPaidEventListener(new FilePaidEventHandler(slot, activity));

        NativeAd nativeAd2 = slot.nativeAd;
        // Any null in the response chain leaves the id empty. Unlike the banner path, this id is
        // overwritten on every load rather than only while empty.
        String s = "";
        if (nativeAd2 != null) {
            ResponseInfo responseInfo = nativeAd2.getResponseInfo();
            if (responseInfo != null) {
                AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                if (adapterResponseInfo != null) {
                    String adSourceId = adapterResponseInfo.getAdSourceId();
                    if (adSourceId != null)
                        s = adSourceId;
                }
            }
        }

        slot.adSourceId = s;

        // Read once before the floor check; serves both as the comparison value and as the
        // fallback price.
        double cachedPrice = PriceCache.getPrice(activity);

        // A floor price at or below 1e-9 counts as absent.
        if (slot.floorPrice > 1.0E-9D) {
            // The unrounded floor is reported before any rounding happens.
            PriceReporter.reportFloor(slot.floorPrice, activity);

            double rounded = 0.0D;
            double price = slot.floorPrice;

            // Round the price down to a step that grows with the price.
            if (price >= 80.0D)
                rounded = ((int)(price / 10)) * 10;
            else if (price >= 40.0D)
                rounded = ((int)(price / 5)) * 5;
            else if (price >= 24.0D)
                rounded = ((int)(price / 4)) * 4;
            else if (price >= 9.0D)
                rounded = ((int)(price / 3)) * 3;
            else if (price >= 5.0D)
                rounded = (int)price;
            else
                rounded = ((int)(price / 0.5D)) * 0.5D;

            // Example: a floor of 45.0 falls in the 40 to 80 band and stays 45, 12.5 becomes 12
            // (12.5 / 3 truncates to 4), and 0.3 truncates to 0 and is raised to 0.01.
            double d = rounded;
            if (d < 0.01D)
                d = 0.01D;

            // Stored on the slot so that later revenue events can be compared against this bucket.
            slot.priceBucket = d;

            // The larger of the floor and cached prices is applied; on a tie the cached one is
            // used, which holds the same value.
            if (price > cachedPrice) {
                slot.applyPrice(price);
            } else {
                slot.applyPrice(cachedPrice);
            }
        } else if (cachedPrice > 1.0E-9D) {
            slot.applyPrice(cachedPrice);
        }

        // Runs in every case after the price step, using the source id stored just above.
        slot.updateSource(RevenueHelper.sourceKey(slot.adSourceId));
        slot.refresh();
    }
}
