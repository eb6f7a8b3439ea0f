package app.ui.callbacks;

import androidx.lifecycle.Observer;

import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudFilesActivity;
import com.lanlevio.document.reader.my.pdf.ui.home.HomeFragment;
import com.lanlevio.document.reader.my.pdf.ui.login.MyPDFAccountActivity;
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFMyPDFToolsActivity;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;

import kotlin.jvm.functions.Function1;

/**
 * Variant picks which owner's static field is read; every variant forwards the value to callback
 * unchanged.
 */
public final class CloudFilesRouteObserver implements Observer {
   public final int variant;
   public final Function1 callback;

   public CloudFilesRouteObserver(int variant, Function1 callback) {
      this.variant = variant;
      this.callback = callback;
   }

   // Each variant reads its owner's static field before forwarding the value.
   @Override
   public final void onChanged(Object value) {
      int variant = this.variant;
      Function1 callback = this.callback;
      // Variants outside 0 to 6, negatives included, take the default branch.
      switch (variant) {
      case 0: {
         int flag = MyPDFCloudFilesActivity.DEFAULT_FLAG;
         callback.invoke(value);
         return;
      }
      // Variant 1 reads the same field as variant 0, so the two behave identically.
      case 1: {
         int flag = MyPDFCloudFilesActivity.DEFAULT_FLAG;
         callback.invoke(value);
         return;
      }
      // Variant 2 reads no static field and only forwards the value.
      case 2: {
         callback.invoke(value);
         return;
      }
      case 3: {
         int flag = HomeFragment.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      case 4: {
         int flag = MyPDFAccountActivity.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      case 5: {
         int flag = MyPDFSubscriptionActivity.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      case 6: {
         int flag = MyPDFReaderActivity.UNUSED_FLAG;
         callback.invoke(value);
         return;
      }
      default: {
         int flag = MyPDFMyPDFToolsActivity.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      }
   }
}
