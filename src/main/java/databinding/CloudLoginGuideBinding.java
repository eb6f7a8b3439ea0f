/*
 * Holds the cloud login guide's root, login button and back button as fields, all supplied by
 * whoever constructs it. getRoot returns that root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** Views of the "log in for cloud" guide (layout activity_cloud_login_guide). */
public final class CloudLoginGuideBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final MaterialButton loginButton;
    @NonNull public final AppCompatImageView backButton;

    /**
     * Stores the views as given, without looking anything up or checking it.
     */
    public CloudLoginGuideBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton loginButton,
            @NonNull AppCompatImageView backButton) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
