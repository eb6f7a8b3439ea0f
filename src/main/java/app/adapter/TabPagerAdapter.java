/*
 * Feeds a fixed number of tab pages to a ViewPager and leaves page creation and titles to a
 * TabFragmentFactory. instantiateItem reports every fragment it returns, including ones the
 * FragmentManager restored without calling getItem, so the factory can keep references to the live
 * pages.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final int count;
    @NotNull
    public final TabFragmentFactory fragmentFactory;

    public TabPagerAdapter(@NotNull FragmentManager fragmentManager, int count, @NotNull TabFragmentFactory fragmentFactory) {
        // Only the visible page reaches RESUMED; the other pages stay at most STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    @NotNull
    public final Object instantiateItem(@NotNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        Fragment f = (Fragment) fragment;
        this.fragmentFactory.onFragmentInstantiated(f, position);
        return fragment;
    }

    @Override
    @NotNull
    public final Fragment getItem(int position) {
        // Called only when the FragmentManager holds no fragment yet for this position.
        return this.fragmentFactory.createFragment(position);
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.fragmentFactory.getTitle(position);
    }

    public interface TabFragmentFactory {
        @NotNull
        Fragment createFragment(int position);

        void onFragmentInstantiated(@NotNull Fragment fragment, int position);

        String getTitle(int position);
    }
}
