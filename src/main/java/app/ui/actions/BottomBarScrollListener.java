/*
 * Reacts to app bar offset changes on the main screen. Pull-to-refresh is enabled only while the
 * bar is fully expanded. The scan button is shown when the bar moves toward expanded and hidden
 * when the bar is nearly collapsed. The previous offset is kept so the direction of each move can
 * be told.
 */
package app.ui.actions;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;
import com.google.android.material.appbar.AppBarLayout;

import app.binding.MainScreenBinding;

public final class BottomBarScrollListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at 0, which is the offset of a fully expanded bar.
     */
    public int lastOffset;

    public final MainMyPDFActivity activity;

    public BottomBarScrollListener(MainMyPDFActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i2) {
        MainMyPDFActivity activity2 = this.activity;
        if (i2 >= 0) {
            ((MainScreenBinding) activity2.getBinding()).swipeRefresh.setEnabled(true);
        } else {
            ((MainScreenBinding) activity2.getBinding()).swipeRefresh.setEnabled(false);
        }
        // Example: moving from -200 to -150 gives 50, so the button is shown if scanning is
        // allowed. A change of 0 matches neither branch and leaves the button as it is.
        int diff = i2 - this.lastOffset;
        this.lastOffset = i2;
        if (diff > 0) {
            ScanLauncher scanLauncher = activity2.getScanShortcut();
            if (scanLauncher.getCanScan()) {
                ((MainScreenBinding) scanLauncher.getMainActivity().getBinding()).fab.show();
                return;
            }
            return;
        }
        // Example: height 300 and offset -200 leave 100 visible, which is under 120, so the button hides
        // while the bar is still collapsing.
        if (i2 < -120 && appBarLayout != null && diff < 0 && appBarLayout.getMeasuredHeight() - Math.abs(i2) < 120) {
            ScanLauncher scanLauncher = activity2.getScanShortcut();
            if (scanLauncher.getCanScan()) {
                ((MainScreenBinding) scanLauncher.getMainActivity().getBinding()).fab.hide();
            }
        }
    }
}
