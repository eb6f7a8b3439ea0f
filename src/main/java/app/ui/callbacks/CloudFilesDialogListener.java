package app.ui.callbacks;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelKt;

import app.dialog.DialogActionListener;
import app.importer.CloudFilesViewModel;
import app.importer.DeleteFilesTask;

import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudFilesActivity;

import ip.t0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Handles clicks for the cloud files dialog; only the delete button has side effects.
 */
public final class CloudFilesDialogListener implements DialogActionListener {
   public final MyPDFCloudFilesActivity activity;

   public CloudFilesDialogListener(MyPDFCloudFilesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDialogButtonClick(@NotNull DialogFragment dialog, int buttonId) {
      // Loading is marked before DeleteFilesTask is launched in the view model's scope.
      if (buttonId == R.id.deleteButton) {
         CloudFilesViewModel viewModel = (CloudFilesViewModel)this.activity.getViewModel();
         viewModel.loading.k(true);
         ip.e_2.b(ViewModelKt.getViewModelScope(viewModel), t0_2.b, 0, new DeleteFilesTask(viewModel, null), 2);
      }

      // Runs for every button, delete included, so the dialog always closes.
      dialog.dismiss();
   }

   @Override
   public final void onDialogDismissed(@NotNull DialogFragment dialog) {
   }
}
