/*
 * Supplies the tab pages for the local cloud files screen. Each position maps to an entry in the
 * activity's fileTypes array, which gives the tab title and the argument of a new
 * DocumentListFragment. Instantiated fragments are written back into the activity's fragments
 * array at the same position, so both arrays must cover every page index.
 */
package app.ui.callbacks;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.adapter.TabPagerAdapter;
import app.cloud.FileType;
import app.ui.document.DocumentListFragment;

import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLocalFilesActivity;
import com.lanlevio.document.reader.my.pdf.ui.widget.CustomViewPager;

import org.jetbrains.annotations.NotNull;

public final class CloudPagerAdapterCallback implements TabPagerAdapter.TabFragmentFactory {
   public final MyPDFCloudLocalFilesActivity activity;
   public final CustomViewPager pager;

   public CloudPagerAdapterCallback(MyPDFCloudLocalFilesActivity activity, CustomViewPager pager) {
      this.activity = activity;
      this.pager = pager;
   }

   @Override
   public final void onFragmentInstantiated(@NotNull Fragment fragment, int position) {
      if (fragment instanceof DocumentListFragment) {
         // Fragments of other types are not recorded, and a position past the end of the fragments
         // array throws.
         this.activity.fragments[position] = (DocumentListFragment)fragment;
      }

   }

   @Override
   @NotNull
   public final String getTitle(int position) {
      // The title string is resolved through the pager's context from the file type's label
      // resource.
      return this.pager.getContext().getString(this.activity.fileTypes[position].labelRes);
   }

   @Override
   public final Fragment createFragment(int position) {
      int defaultValue = DocumentListFragment.DEFAULT_VALUE;
      FileType fileType = this.activity.fileTypes[position];
      Bundle arguments = new Bundle();
      // Stores the file type's typeId rather than the page index, so page 0 whose type has typeId
      // 2 gets POSITION 2.
      arguments.putInt("POSITION", fileType.typeId);
      Fragment fragment = new DocumentListFragment();
      fragment.setArguments(arguments);
      return fragment;
   }
}
