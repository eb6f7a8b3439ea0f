/*
 * Builds the view for a native ad from the native_ad_simple layout each time the ad shower asks
 * for one. createNativeView inflates a fresh layout and checks that each required child exists. It
 * then wraps the root in a NativeAdContainer and registers the title, description, icon,
 * call-to-action, media and flag views on it. A missing child ends the call with a
 * NullPointerException naming that resource, so the layout and the ids checked here must change
 * together.
 */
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
import com.lanlevio.document.reader.my.pdf.R;

/**
 * Keeps no state beyond the activity, so one instance can build any number of independent ad
 * views.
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
        // Inflated with no parent and attachToRoot false, so the layout root comes back detached
        // and can be added to the container below.
        View view = activity.getLayoutInflater().inflate(R.layout.native_ad_simple, null, false);
        // i always holds the id of the child being looked up; when a lookup returns null, the
        // nested ifs fall through to the end with i naming that child.
        int i = R.id.native_ad_icon;
        AdIconView adIconView = (AdIconView) ViewBindings.findChildViewById(view, R.id.native_ad_icon);
        if (adIconView != null) {
            i = R.id.native_ad_cta;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.native_ad_cta);
            if (materialButton != null) {
                i = R.id.native_ad_desc;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.native_ad_desc);
                if (textView != null) {
                    i = R.id.native_ad_title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.native_ad_title);
                    if (textView2 != null) {
                        i = R.id.native_ad_media;
                        MediaView mediaView = (MediaView) ViewBindings.findChildViewById(view, R.id.native_ad_media);
                        if (mediaView != null) {
                            i = R.id.native_ad_card;
                            // The two cards and the content layout are only required to exist;
                            // they are not handed to the container.
                            if ((CardView) ViewBindings.findChildViewById(view, R.id.native_ad_card) != null) {
                                i = R.id.native_ad_icon_card;
                                if ((CardView) ViewBindings.findChildViewById(view, R.id.native_ad_icon_card) != null) {
                                    i = R.id.native_ad_content;
                                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.native_ad_content) != null) {
                                        i = R.id.native_ad_flag;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.native_ad_flag);
                                        if (textView3 != null) {
                                            // The layout root must be a RelativeLayout, otherwise
                                            // this cast throws ClassCastException.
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
        // Reached only after a failed lookup; getResourceName gives the full name of id i, so a
        // missing call-to-action button yields a message ending in :id/native_ad_cta.
        String resName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
