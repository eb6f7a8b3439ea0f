/*
 * ViewPager listener for the local cloud files screen that does work only on page selection. The
 * scroll progress and scroll state callbacks are empty.
 */
package app.ui.callbacks;

import androidx.viewpager.widget.ViewPager;

import app.cloud.FileType;

import com.lanlevio.document.reader.my.pdf.ui.cloud.MyPDFCloudLocalFilesActivity;

public final class CloudPageChangeListener implements ViewPager.OnPageChangeListener {
   public final MyPDFCloudLocalFilesActivity activity;

   public CloudPageChangeListener(MyPDFCloudLocalFilesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageSelected(int position) {
      // Guards the page index against the activity's fileTypes array. With three types, positions
      // 0 to 2 pass, and -1 or 3 return without doing anything.
      if (position >= 0 && position < this.activity.fileTypes.length) {
         FileType[] fileTypes = FileType.values();
         int count = fileTypes.length;

         // Looks up the file type of the selected page; the match is not used further.
         for(int index = 0; index < count && fileTypes[index].typeId != position; ++index) {
         }

      }
   }
}
