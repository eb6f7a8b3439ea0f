/*
 * Binds R.layout.activity_main, whose LinearLayout root holds an AppBarLayout, a toolbar
 * RelativeLayout with a title, a tab layout and view pager, a swipe-refresh container, a tools
 * layout, two frames, a progress indicator, a floating action button, a divider and several
 * images. inflate inflates the layout with no parent, looks up all sixteen children with
 * findViewById and passes them in constructor order; the constructor only stores them and getRoot
 * returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanlevio.document.reader.my.pdf.ui.widget.CustomViewPager;
import com.lanlevio.document.reader.my.pdf.ui.widget.HomeToolsLayout;
import com.lanlevio.document.reader.my.pdf.ui.widget.MaxHeightFrameLayout;
import com.lanlevio.document.reader.my.pdf.ui.widget.TouchSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.CustomTabLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import com.lanlevio.document.reader.my.pdf.R;

public final class MainScreenBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final ImageView imageTwo;

    /**
     * Typed as MaxHeightFrameLayout, so the view under R.id.contentFrame must be that class for
     * the cast at the constructor call to succeed.
     */
    @NonNull
    public final MaxHeightFrameLayout contentFrame;

    @NonNull
    public final FrameLayout pageFrame;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TouchSwipeRefreshLayout swipeRefresh;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearProgressIndicator progress;

    @NonNull
    public final HomeToolsLayout toolsLayout;

    @NonNull
    public final CustomViewPager viewPager;

    @NonNull
    public final CustomTabLayout tabLayout;

    @NonNull
    public final RelativeLayout toolbarLayout;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Seventeen positional parameters with repeated types: imageOne, imageTwo and imageThree are
     * all ImageView and not adjacent (fab sits between the first two), so a shifted argument
     * compiles and binds the wrong image.
     */
    public MainScreenBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ImageView imageOne, @NonNull FloatingActionButton fab,
            @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull AppCompatImageView icon, @NonNull MaxHeightFrameLayout contentFrame,
            @NonNull FrameLayout pageFrame, @NonNull LinearProgressIndicator progress,
            @NonNull TouchSwipeRefreshLayout swipeRefresh,
            @NonNull RelativeLayout toolbarLayout, @NonNull HomeToolsLayout toolsLayout,
            @NonNull CustomTabLayout tabLayout, @NonNull AppCompatTextView titleText,
            @NonNull View divider, @NonNull CustomViewPager viewPager) {
        this.rootLayout = rootView;
        this.appBar = appBar;
        this.imageOne = imageOne;
        this.fab = fab;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.icon = icon;
        this.contentFrame = contentFrame;
        this.pageFrame = pageFrame;
        this.progress = progress;
        this.swipeRefresh = swipeRefresh;
        this.toolbarLayout = toolbarLayout;
        this.toolsLayout = toolsLayout;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.divider = divider;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes from the XML produce no LayoutParams;
        // the view is laid out only after the caller attaches it, for instance through
        // setContentView.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        // findViewById searches the root and its descendants; an id that is not present returns
        // null and is stored as is, and a view of another class throws ClassCastException when
        // passed to its typed parameter.
        return new MainScreenBinding((LinearLayout) root, root.findViewById(R.id.appBar),
                root.findViewById(R.id.imageOne), root.findViewById(R.id.fab), root.findViewById(R.id.imageTwo),
                root.findViewById(R.id.imageThree), root.findViewById(R.id.icon), root.findViewById(R.id.contentFrame),
                root.findViewById(R.id.pageFrame), root.findViewById(R.id.progress), root.findViewById(R.id.swipeRefresh),
                root.findViewById(R.id.toolbarLayout), root.findViewById(R.id.toolsLayout),
                root.findViewById(R.id.tabLayout), root.findViewById(R.id.titleText), root.findViewById(R.id.divider),
                root.findViewById(R.id.viewPager));
    }
}
