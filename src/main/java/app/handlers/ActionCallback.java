package app.handlers;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;
import com.lanlevio.document.reader.my.pdf.ui.widget.TouchSwipeRefreshLayout;

import app.cloud.PermissionChecks;

/**
 * One class serves several callback interfaces. Each method casts first and second to the types
 * its own interface needs, so the pair passed in must match the method that will be called. Only
 * the app's home pull-to-refresh is kept; the merged datatransport (event store, scheduler), Kwai,
 * media3 analytics and the unreached subscription-query branches are left out: their classes are
 * not served or not in the tree.
 */
public final class ActionCallback implements SwipeRefreshLayout.OnRefreshListener {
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

   public ActionCallback(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }
}
