package app.handlers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;
import com.lanlevio.document.reader.my.pdf.ui.widget.TouchSwipeRefreshLayout;
import com.android.billingclient.api.Purchase;
import com.kwai.network.a.b0_2;
import com.kwai.network.a.j5_2;
import com.kwai.network.a.lj_2;
import com.kwai.network.a.ro_2;
import com.kwai.network.a.tn_2;
import com.kwai.network.a.xk_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.json.JSONObject;

import app.billing.BillingManager;
import app.cloud.PermissionChecks;
import app.delivery.Priority;
import app.events.ListenerGroup;
import app.listeners.MetadataReader;
import app.media.MediaLoadInfo;
import app.persistence.EventStore;
import app.persistence.StoreConfig;
import app.persistence.StoredEvent;
import app.persistence.StoredEventRecord;
import app.refresh.RefreshListener;
import app.scheduling.EventScheduler;
import app.subscriptions.SubscriptionRecord;
import app.synchronization.SynchronizationGuard;
import app.transport.TransportContext;
import app.transport.TransportEvent;
import app.util.ResultConsumer;

/**
 * One class serves several callback interfaces. Each method casts first and second to the types
 * its own interface needs, so the pair passed in must match the method that will be called. Only
 * invoke reads kind.
 */
public final class ActionCallback implements ListenerGroup.Event, RefreshListener, BillingManager.PurchasesListener, SynchronizationGuard.CriticalSection, EventStore.Function, b0_2.a_2.c_2, tn_2.b_2 {
   public final int kind;
   public final Object first;
   public final Object second;

   @Override
   public final void onRefresh() {
      View layout = (TouchSwipeRefreshLayout) this.first;
      MainMyPDFActivity activity = (MainMyPDFActivity) this.second;
      int flag = MainMyPDFActivity.NO_FLAG;
      Context context = layout.getContext();
      // The home screen is refreshed only when the layout has a context, and it gets the current
      // storage-permission result.
      if (context != null) {
         activity.refreshHome(PermissionChecks.hasStoragePermission(context));
      }
   }

   @Override
   public final Object apply(Object database) {
      EventStore store = (EventStore) this.first;
      TransportContext context = (TransportContext) this.second;
      SQLiteDatabase db = (SQLiteDatabase) database;
      StoreConfig config = store.config;
      // The first load takes the context's own priority, up to a full batch.
      int limit = config.loadBatchSize();
      ArrayList events = store.loadEvents(db, context, limit);
      Priority[] priorities = Priority.values();

      // Fill the remaining batch space with events of the other priorities.
      for (Priority priority : priorities) {
         if (priority != context.getPriority()) {
            // Free space is recomputed after each load. For example, with a batch size of 10 and 7
            // events loaded, the next priority gets 3. A full batch ends the loop.
            limit = config.loadBatchSize() - events.size();
            if (limit <= 0) {
               break;
            }

            events.addAll(store.loadEvents(db, context.withPriority(priority), limit));
         }
      }

      HashMap metadata = new HashMap();
      // Ids are numeric and appended directly, giving for example "event_id IN (4,7,9)".
      StringBuilder selection = new StringBuilder("event_id IN (");

      for (int i = 0; i < events.size(); ++i) {
         selection.append(((StoredEvent) events.get(i)).getId());
         if (i < events.size() - 1) {
            selection.append(',');
         }
      }

      selection.append(')');
      String[] columns = new String[]{"event_id", "name", "value"};
      Cursor cursor = db.query(
         "event_metadata", columns, selection.toString(), null, null, null, null
      );
      MetadataReader reader = new MetadataReader(metadata);
      // The reader fills the map, keyed by event id, with the set of metadata entries for each
      // event.
      EventStore.withCursor(cursor, reader);
      ListIterator it = events.listIterator();

      // Rebuild every event that has stored metadata.
      while (it.hasNext()) {
         StoredEvent event = (StoredEvent) it.next();
         // Events with no stored metadata stay as loaded.
         if (metadata.containsKey(event.getId())) {
            TransportContext transportContext = event.getContext();
            TransportEvent.Builder builder = event.getEvent().toBuilder();
            Set entries = (Set) metadata.get(event.getId());
            Iterator entryIterator = entries.iterator();

            while (entryIterator.hasNext()) {
               EventStore.MetadataEntry entry = (EventStore.MetadataEntry) entryIterator.next();
               builder.addMetadata(entry.key, entry.value);
            }

            long id = event.getId();
            TransportEvent rebuilt = builder.build();
            // Replacing through the iterator keeps the batch's order and size.
            it.set(new StoredEventRecord(id, transportContext, rebuilt));
         }
      }

      return events;
   }

   @Override
   public final void onPurchases(int responseCode, List purchases, String sku) {
      ArrayList subscriptions = (ArrayList) this.first;
      ResultConsumer listener = (ResultConsumer) this.second;

      // Only code 0 with a non-empty list is scanned. Only non-null purchases that pass the b() ==
      // 1 check and are auto-renewing are recorded.
      if (responseCode == 0 && !purchases.isEmpty()) {
         Iterator purchaseIterator = purchases.iterator();

         while (purchaseIterator.hasNext()) {
            Purchase purchase = (Purchase) purchaseIterator.next();
            if (purchase != null && purchase.b() == 1) {
               JSONObject js = purchase.c;
               if (js.optBoolean("autoRenewing")) {
                  // Only the first product id of each purchase is kept.
                  String productId = (String) purchase.a().get(0);
                  String orderId = js.optString("orderId");
                  // An empty order id is stored as null.
                  if (TextUtils.isEmpty(orderId)) {
                     orderId = null;
                  }

                  long purchaseTime = js.optLong("purchaseTime");
                  String token = purchase.c();
                  SubscriptionRecord record = new SubscriptionRecord(productId, orderId, purchaseTime, token);
                  subscriptions.add(record);
               }
            }
         }
      }

      // The listener is always called, even on an error code, and then gets the list as passed in.
      listener.accept(subscriptions);
   }

   @Override
   public final Object execute() {
      EventScheduler store = (EventScheduler) this.first;
      TransportContext context = (TransportContext) this.second;
      return store.eventStore.queryPending(context);
   }

   public ActionCallback(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void a(long first, long second, long third) {
      ro_2.b((ro_2) this.first, (lj_2) this.second, first, second, third);
   }

   @Override
   public final boolean a(b0_2.a_2 target, int from, int to) {
      return j5_2.c((j5_2) this.first, (xk_2.c_2) this.second, target, from, to);
   }

   @Override
   public final void invoke(Object listener) {
      int kind = this.kind;
      Object data = this.second;
      Object eventTime = this.first;
      // kind selects which listener event is sent.
      switch (kind) {
         case 0:
            AnalyticsDispatcher.notifyLoad((PlaybackListener.EventTime) eventTime, (MediaLoadInfo) data, (PlaybackListener) listener);
            break;
         // Every kind other than 0 sends an item change.
         default:
            AnalyticsDispatcher.notifyItemChange((PlaybackListener.EventTime) eventTime, (androidx.media3.common.l_2) data, (PlaybackListener) listener);
      }
   }
}
