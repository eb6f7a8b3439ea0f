/*
 * Routes one View click to a screen action chosen by the integer type given at construction,
 * casting the untyped target on each click. The branches dismiss the notification dialog, request
 * storage permission from the catalog screen, confirm the default-open choice, wipe the search
 * history from both MMKV storage and the search list, or open the Word-file catalog from a
 * Context. The catalog and search branches drop a click whenever ClickUtil.isFastClick() reports
 * one, so a double tap does not repeat the action.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.cloud.EventReporter;
import app.cloud.FileType;
import app.cloud.MmkvHolder;
import app.document.open.PermissionHelper;
import app.favorite.DetectImagesCallback;
import util.ClickUtil;
import storage.MmkvInitializer;

import com.lanlevio.document.reader.my.pdf.ui.home.MyPDFDocCatalogActivity;
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFLaunchDefaultChooseActivity;
import com.lanlevio.document.reader.my.pdf.ui.search.MyPDFDocSearchActivity;
import com.lanlevio.document.reader.my.pdf.ui.widget.HomeToolsLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import kotlin.Unit;

// Shared click listener; the type selects which target the click acts on.
public final class ViewClickListener implements View.OnClickListener {
    /**
     * Each type value expects a specific target: 0 notification dialog, 1 catalog, 2
     * default-choose, 3 search, 4 a Context. Any other value does nothing. A
     * mismatched target throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public ViewClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                NotificationDialog notificationDialog = (NotificationDialog) this.target;
                // dismissAllowingStateLoss does not throw when the host's state has already been
                // saved, unlike dismiss().
                notificationDialog.dismissAllowingStateLoss();
                return;
            case 1:
                MyPDFDocCatalogActivity catalogActivity = (MyPDFDocCatalogActivity) this.target;
                int catalogDefault = MyPDFDocCatalogActivity.defaultIndex;
                if (ClickUtil.isFastClick()) {
                    return;
                }
                DetectImagesCallback detectImagesCallback = new DetectImagesCallback(catalogActivity);
                // DetectImagesCallback is handed to PermissionHelper together with the catalog's
                // top ad loader, and the callback decides what runs once the permission request
                // ends.
                PermissionHelper.INSTANCE.requestStoragePermission(catalogActivity, catalogActivity.getTopAdLoader(), detectImagesCallback);
                return;
            case 2:
                MyPDFLaunchDefaultChooseActivity chooseActivity = (MyPDFLaunchDefaultChooseActivity) this.target;
                int defaultInt = MyPDFLaunchDefaultChooseActivity.DEFAULT_INT;
                // The confirm event is reported before the activity finishes.
                EventReporter.reportEvent("set_default_open", "confirm");
                chooseActivity.finish();
                return;
            case 3:
                MyPDFDocSearchActivity searchActivity = (MyPDFDocSearchActivity) this.target;
                int defaultValue = MyPDFDocSearchActivity.DEFAULT_VALUE;
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (!TextUtils.isEmpty("key_search_history")) {
                    try {
                        // MMKV is set up lazily with double-checked locking on
                        // MmkvInitializer.class. The outer check skips the lock once
                        // MmkvHolder.mmkv is set, and the inner check stops two threads from both
                        // initializing it.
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
                            mmkv.removeValueForKey("key_search_history");
                        }
                    } catch (Throwable th) {
                        // Removing the stored history is best effort.
                    }
                }
                // The in-memory list is cleared even when removing the stored history failed, so
                // the screen empties either way.
                searchActivity.searchHistory.clear();
                MyPDFDocSearchActivity.SearchResultAdapter searchResultAdapter = searchActivity.searchAdapter;
                if (searchResultAdapter != null) {
                    ArrayList history = searchActivity.searchHistory;
                    // The adapter keeps its own list, so the now-empty history is copied into it
                    // and a full refresh is requested; when there is no adapter, only the history
                    // list changes.
                    ArrayList items = searchResultAdapter.items;
                    items.clear();
                    items.addAll(history);
                    searchResultAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 4:
                Context context = (Context) this.target;
                int defaultState = HomeToolsLayout.DEFAULT_STATE;
                EventReporter.reportEventWithoutValue(EventReporter.INSTANCE, "newhome_word");
                int catalogDefault2 = MyPDFDocCatalogActivity.defaultIndex;
                // Opens the catalog filtered to FileType.WORD after the newhome_word event has
                // been reported.
                MyPDFDocCatalogActivity.Companion.start(context, FileType.WORD);
                return;
            default:
                // The merged Facebook web-dialog branch (com.facebook.internal.k0_2) is left out: no job uses it.
                return;
        }
    }
}
