package ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import adview.NativeAdContainer;

import com.google.android.material.button.MaterialButton;
import com.mitavio.sdk.api.nativead.AdIconView;
import com.mitavio.sdk.api.nativead.MediaView;

import org.jetbrains.annotations.NotNull;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up the same views as StyledNativeAdFactory but in a different layout. It keeps no binding
 * and applies no style colors.
 */
public final class SimpleNativeAdFactory implements AdShower.NativeViewFactory {
    @NotNull
    public final Activity activity;

    public SimpleNativeAdFactory(@NotNull Activity activity) {
        this.activity = activity;
    }

    @Override
    @NotNull
    public final NativeAdContainer createNativeView() {
        // Inflated without a parent; the root gets its params when it is added to the ad
        // container.
        View view = activity.getLayoutInflater().inflate(2131558809, null, false);
        // i tracks the ID being looked up so the exception below names the first missing view.
        int i = 2131361864;
        AdIconView adIconView = (AdIconView) ViewBindings.findChildViewById(view, 2131361864);
        if (adIconView != null) {
            i = 2131361867;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131361867);
            if (materialButton != null) {
                i = 2131361868;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131361868);
                if (textView != null) {
                    i = 2131361871;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131361871);
                    if (textView2 != null) {
                        i = 2131361874;
                        MediaView mediaView = (MediaView) ViewBindings.findChildViewById(view, 2131361874);
                        if (mediaView != null) {
                            i = 2131362445;
                            // Not kept, but a layout without these views still fails the lookup.
                            if ((CardView) ViewBindings.findChildViewById(view, 2131362445) != null) {
                                i = 2131362447;
                                if ((CardView) ViewBindings.findChildViewById(view, 2131362447) != null) {
                                    i = 2131363119;
                                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, 2131363119) != null) {
                                        i = 2131363380;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131363380);
                                        if (textView3 != null) {
                                            // The layout root must be a RelativeLayout or this
                                            // cast throws.
                                            RelativeLayout root = (RelativeLayout) view;
                                            NativeAdContainer adView = new NativeAdContainer(activity);
                                            adView.addView(root);
                                            adView.setTitleView(textView2);
                                            adView.setDescView(textView);
                                            adView.setAdIconView(adIconView);
                                            adView.setCallToActionView(materialButton);
                                            adView.setMediaView(mediaView);
                                            adView.setAdFlagView(textView3);
                                            return adView;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; the message carries its resource name.
        String resName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
