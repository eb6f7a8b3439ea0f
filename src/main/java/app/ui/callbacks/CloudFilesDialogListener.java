/*
 * Handles button clicks from a dialog on the cloud files screen. The positive button starts
 * background file deletion, and every click dismisses the dialog.
 */
package app.ui.callbacks;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelKt;

import app.dialog.DialogActionListener;
import app.importer.CloudFilesViewModel;
import app.importer.DeleteFilesTask;

import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudFilesActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public final class CloudFilesDialogListener implements DialogActionListener {
   public final MyPDFCloudFilesActivity activity;

   public CloudFilesDialogListener(MyPDFCloudFilesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDialogButtonClick(@NotNull DialogFragment dialog, int buttonId) {
      // Any other button skips deletion but still reaches the dismiss call below.
      if (buttonId == R.id.positiveButton) {
         CloudFilesViewModel viewModel = (CloudFilesViewModel)this.activity.getViewModel();
         // Loading is flagged before the launch, so the state is set before DeleteFilesTask begins
         // on the IO dispatcher. The task runs in the view model's scope and is cancelled when
         // that view model is cleared.
         viewModel.loading.setValue(true);
         BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteFilesTask(viewModel, null));
      }

      dialog.dismiss();
   }

   /**
    * Dismissal alone never triggers deletion.
    */
   @Override
   public final void onDialogDismissed(@NotNull DialogFragment dialog) {
   }
}
