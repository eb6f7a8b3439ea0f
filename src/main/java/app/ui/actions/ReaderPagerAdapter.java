/*
 * Supplies the main activity's tab fragments to a pager by taking the second element of each pair
 * in getTabs. It gives no titles and does nothing when a fragment is instantiated.
 */
package app.ui.actions;

import androidx.fragment.app.Fragment;

import app.adapter.TabPagerAdapter;
import app.favorite.DocMoreFragment;

import com.lanlevio.document.reader.my.pdf.ui.MainMyPDFActivity;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class ReaderPagerAdapter implements TabPagerAdapter.TabFragmentFactory {

    public final MainMyPDFActivity activity;

    public ReaderPagerAdapter(MainMyPDFActivity mainMyPDFActivity) {
        this.activity = mainMyPDFActivity;
    }

    @Override
    public final Fragment createFragment(int position) {
        // Returns the instance stored in the tab list, not a new one. A second element that is not
        // a DocMoreFragment throws ClassCastException.
        return (DocMoreFragment) ((Pair) this.activity.getTabs().get(position)).getSecond();
    }

    @Override
    public final String getTitle(int position) {
        return null;
    }

    @Override
    public final void onFragmentInstantiated(@NotNull Fragment fragment, int position) {
    }
}
