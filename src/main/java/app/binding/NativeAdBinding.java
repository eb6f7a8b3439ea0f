/*
 * Holds a native ad layout's RelativeLayout root, its call-to-action button and its title. The
 * constructor also takes an ad icon, description and feature texts and a media view from the ad
 * library, so callers must still find those views to build it.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.mitavio.sdk.api.nativead.AdIconView;
import com.mitavio.sdk.api.nativead.MediaView;

import androidx.viewbinding.ViewBinding;

public final class NativeAdBinding implements ViewBinding {
    @NonNull public final MaterialButton actionButton;

    @NonNull public final RelativeLayout rootView;

    /**
     * The only text view stored; descText and featureNumText are not reachable through this
     * binding.
     */
    @NonNull public final AppCompatTextView titleText;

    // Only the root, the action button and the title are kept; the other views are accepted but not stored.
    public NativeAdBinding(@NonNull final RelativeLayout rootView, @NonNull final AdIconView imageView,
            @NonNull final MaterialButton actionButton, @NonNull final TextView descText,
            @NonNull final TextView featureNumText, @NonNull final MediaView admobMediaView,
            @NonNull final AppCompatTextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
