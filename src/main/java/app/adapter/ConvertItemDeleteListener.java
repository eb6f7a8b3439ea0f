/*
 * Handles a tap on a conversion row's status icon, and acts only when the adapter's one-second
 * click guard lets the tap through. For status 0 the item is set to status 2 and handed to
 * ConvertTaskManager. For any status other than 0 and 3, the item leaves the manager's list and
 * its row is removed from the adapter. Both paths rewrite the manager's whole item list as JSON
 * into MMKV under "FileConvertCache", creating the MMKV instance first if no earlier caller has.
 * Status 3 items are ignored here and are opened by OpenDocumentClickListener instead.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import app.common.GsonUtil;
import app.convert.ConvertItem;
import app.convert.ConvertTaskManager;
import storage.MmkvInitializer;
import app.cloud.MmkvHolder;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;

import java.util.List;

import kotlin.Unit;

/**
 * One instance is created per bind, so the item and position are the ones current when the row was
 * last bound.
 */
public final class ConvertItemDeleteListener implements View.OnClickListener {
    public final ConvertResultAdapter adapter;
    public final ConvertItem item;
    public final int position;

    @Override
    public final void onClick(View view) {
        ConvertResultAdapter buginc = this.adapter;
        ConvertItem buginc2 = this.item;
        int buginc3 = this.position;
        // The guard is shared with the row's open listener and with every other row, so any tap
        // within a second of an accepted one is dropped.
        if (!buginc.isRapidClick()) {
            int status = buginc2.status;
            if (status == 0) {
                Lazy<ConvertTaskManager> mapHolder = ConvertTaskManager.managerHolder;
                ConvertTaskManager convertTaskManager = ConvertTaskManager.Companion.getInstance();
                // The status changes before serialization, so if the item is in the manager's
                // list, the saved JSON already records status 2.
                buginc2.status = 2;
                List<ConvertItem> items = convertTaskManager.getItems();
                String jsonString = GsonUtil.getGson().toJson(items);  // convert object to string
                if (!TextUtils.isEmpty("FileConvertCache")) {
                    try {
                        // Double-checked initialization: the second null test inside the lock
                        // keeps two threads that both saw null from initializing MMKV twice.
                        if (MmkvHolder.mmkv == null) {
                            synchronized (MmkvInitializer.class) {
                                if (MmkvHolder.mmkv == null) {
                                    MmkvInitializer.initialize();
                                    MmkvHolder.mmkv = MMKV.defaultMMKV();
                                }
                                Unit unit = Unit.INSTANCE;
                            }
                        }
                        MMKV mmkv = MmkvHolder.mmkv;
                        if (mmkv != null) {
                            mmkv.encode("FileConvertCache", jsonString);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // The listener is told first, then the item is submitted, then the next queued
                // item (if poll returns one) is reported ready; a null poll skips that last step.
                convertTaskManager.getListener().onItemStart(buginc2);
                convertTaskManager.submit(buginc2);
                ConvertItem poll = convertTaskManager.poll();
                if (poll != null) {
                    convertTaskManager.getListener().onItemReady(poll);
                }
            } else if (status != 3) {
                Lazy<ConvertTaskManager> mapHolder2 = ConvertTaskManager.managerHolder;
                ConvertTaskManager bugin = ConvertTaskManager.Companion.getInstance();
                // Removal and serialization happen under the list's own monitor, so the JSON
                // reflects the list exactly after this item left it.
                synchronized(bugin.getItems()) {
                    bugin.getItems().remove(buginc2);
                    List<ConvertItem> items2 = bugin.getItems();
                    String jsonString = GsonUtil.getGson().toJson(items2);
                    if (!TextUtils.isEmpty("FileConvertCache")) {
                        try {
                            if (MmkvHolder.mmkv == null) {
                                synchronized (MmkvInitializer.class) {
                                    if (MmkvHolder.mmkv == null) {
                                        MmkvInitializer.initialize();
                                        MmkvHolder.mmkv = MMKV.defaultMMKV();
                                    }
                                    Unit unit = Unit.INSTANCE;
                                }
                            }
                            MMKV mmkv = MmkvHolder.mmkv;
                            if (mmkv != null) {
                                mmkv.encode("FileConvertCache", jsonString);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    Unit result = Unit.INSTANCE;
                }
                // Rows after the removed one are rebound so their listeners capture new positions;
                // e.g. removing position 2 with 5 items left in the adapter rebinds 3 rows,
                // positions 2 to 4.
                buginc.notifyItemRemoved(buginc3);
                buginc.notifyItemRangeChanged(buginc3, buginc.items.size() - buginc3);
            }
        }
    }

    public ConvertItemDeleteListener(ConvertResultAdapter buginc, ConvertItem buginc2, int buginc3) {
        this.adapter = buginc;
        this.item = buginc2;
        this.position = buginc3;
    }
}
