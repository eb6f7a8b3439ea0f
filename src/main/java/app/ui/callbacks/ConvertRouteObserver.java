package app.ui.callbacks;

import androidx.lifecycle.Observer;

import app.ui.files.UploadProgressDialog;

import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudFilesActivity;
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFConvertResultActivity;
import com.lanlevio.document.reader.my.pdf.ui.other.subscription.MyPDFSubscriptionActivity;
import com.lanlevio.document.reader.my.pdf.ui.reader.MyPDFReaderActivity;

import kotlin.jvm.functions.Function1;

/**
 * Only five explicit variants exist; the value is forwarded unchanged in each.
 */
public final class ConvertRouteObserver implements Observer {
   public final int variant;
   public final Function1 callback;

   public ConvertRouteObserver(int variant, Function1 callback) {
      this.variant = variant;
      this.callback = callback;
   }

   // Each variant reads its owner's static field before forwarding the value.
   @Override
   public final void onChanged(Object value) {
      int variant = this.variant;
      Function1 callback = this.callback;
      // Variant 4, any higher value and negatives all read the same field and behave alike.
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
      case 2: {
         int flag = MyPDFConvertResultActivity.DEFAULT_INT;
         callback.invoke(value);
         return;
      }
      case 3: {
         int flag = MyPDFSubscriptionActivity.DEFAULT_VALUE;
         callback.invoke(value);
         return;
      }
      case 4: {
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
