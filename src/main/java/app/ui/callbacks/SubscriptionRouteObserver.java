package app.ui.callbacks;

import androidx.lifecycle.Observer;

import app.favorite.DocOptionsFragment;
import app.ui.files.UploadProgressDialog;

import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudFilesActivity;
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFDocsReaderActivity;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;

import kotlin.jvm.functions.Function1;

/**
 * Variant selects the static field read; the value always reaches callback unchanged.
 */
public final class SubscriptionRouteObserver implements Observer {
   public final int variant;
   public final Function1 callback;

   public SubscriptionRouteObserver(int variant, Function1 callback) {
      this.variant = variant;
      this.callback = callback;
   }

   // Each variant reads its owner's static field before forwarding the value.
   @Override
   public final void onChanged(Object value) {
      int variant = this.variant;
      Function1 callback = this.callback;
      // Values other than 0 to 5 fall to default, which matches variant 6.
      switch (variant) {
      case 0: {
         int flag = MyPDFCloudFilesActivity.DEFAULT_FLAG;
         callback.invoke(value);
         return;
      }
      case 1: {
         int flag = UploadProgressDialog.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      // Variant 2 touches no static field before forwarding.
      case 2: {
         callback.invoke(value);
         return;
      }
      case 3: {
         int flag = DocOptionsFragment.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      case 4: {
         int flag = MyPDFSubscriptionActivity.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      case 5: {
         int flag = MyPDFDocsReaderActivity.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      case 6: {
         int flag = MyPDFReaderActivity.UNUSED_FLAG;
         callback.invoke(value);
         return;
      }
      default: {
         int flag = MyPDFReaderActivity.UNUSED_FLAG;
         callback.invoke(value);
         return;
      }
      }
   }
}
