/*
 * Holds a LinearLayout root with an image, a CustomTabLayout and a CustomViewPager, all passed in
 * by the caller. The image is exposed both as demoImage and through getIconView, which returns the
 * same object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanlevio.document.reader.my.pdf.ui.widget.CustomViewPager;
import com.google.android.material.tabs.CustomTabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabPagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatImageView demoImage;

    @NonNull
    public final CustomTabLayout tabLayout;

    @NonNull
    public final CustomViewPager viewPager;

    /**
     * Only stores references. Nothing here connects tabLayout to viewPager or gives the pager an
     * adapter.
     */
    public TabPagerBinding(
            @NonNull LinearLayout root,
            @NonNull AppCompatImageView demoImage,
            @NonNull CustomTabLayout tabLayout,
            @NonNull CustomViewPager viewPager
    ) {
        this.root = root;
        this.demoImage = demoImage;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /** The name the cloud upload tabs use for demoImage (their back button). */
    @NonNull
    public AppCompatImageView getIconView() {
        return demoImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
