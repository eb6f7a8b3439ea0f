/*
 * Holds the settings screen's views, each looked up once by id from the inflated activity_setting
 * layout, so callers reach them as fields. inflate builds the tree and the private constructor
 * fills every field. getRoot hands the tree back for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.lanlevio.document.reader.my.pdf.R;

/** The settings screen (activity_setting): back, language, theme, feedback, consent and about rows. */
public final class ActivitySettingBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final AppCompatImageView backButton;
    @NonNull public final LinearLayout languageLayout;
    @NonNull public final LinearLayout themeLayout;
    @NonNull public final AppCompatImageView themeIcon;
    @NonNull public final LinearLayout feedbackLayout;
    @NonNull public final View dividerView;
    @NonNull public final LinearLayout consentLayout;
    @NonNull public final LinearLayout aboutLayout;

    private ActivitySettingBinding(View root) {
        // The layout's top view must be a LinearLayout, otherwise this cast throws
        // ClassCastException.
        rootView = (LinearLayout) root;
        // findViewById yields null for an id the layout lacks, even though the fields are marked
        // NonNull.
        backButton = root.findViewById(R.id.backButton);
        languageLayout = root.findViewById(R.id.languageLayout);
        themeLayout = root.findViewById(R.id.themeLayout);
        themeIcon = root.findViewById(R.id.themeIcon);
        feedbackLayout = root.findViewById(R.id.feedbackLayout);
        dividerView = root.findViewById(R.id.dividerView);
        consentLayout = root.findViewById(R.id.consentLayout);
        aboutLayout = root.findViewById(R.id.aboutLayout);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is inflated with no parent and attachToRoot set to false, so the tree comes
        // back detached and the caller attaches it.
        return new ActivitySettingBinding(inflater.inflate(R.layout.activity_setting, null, false));
    }
}
