/*
 * Builds a native ad view from the native_ad_styled layout and colors it to match a document type.
 * createNativeView inflates a fresh layout, checks each required child, and wraps the root in a
 * NativeAdContainer with its title, description, icon, call-to-action, media and flag views. It
 * also keeps those views in a NativeAdBinding. If style was set before the call, the
 * call-to-action background and the binding's title background tint take the color chosen for that
 * type; with no style, the layout's own colors stay. A missing child ends the call with a
 * NullPointerException naming its resource.
 */
package ads;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import adview.NativeAdContainer;
import app.binding.NativeAdBinding;
import app.cloud.FileType;

import com.lanlevio.document.reader.my.pdf.R;
import com.google.android.material.button.MaterialButton;
import com.mitavio.sdk.api.nativead.AdIconView;
import com.mitavio.sdk.api.nativead.MediaView;

import org.jetbrains.annotations.NotNull;

import androidx.viewbinding.ViewBindings;
import androidx.core.content.ContextCompat;

public final class StyledNativeAdFactory implements AdShower.NativeViewFactory {
    @NotNull
    public final Activity activity;
    /**
     * Replaced on every createNativeView call, so it refers only to the most recently built ad
     * view.
     */
    public NativeAdBinding binding;
    /**
     * Read inside createNativeView, so it must be assigned before that call to affect the colors;
     * null leaves the layout colors untouched.
     */
    public FileType style;

    public StyledNativeAdFactory(@NotNull Activity activity) {
        this.activity = activity;
    }

    @Override
    @NotNull
    public final NativeAdContainer createNativeView() {
        View view = activity.getLayoutInflater().inflate(R.layout.native_ad_styled, null, false);
        // i tracks the id being looked up, so when the nested checks fall through, the error names
        // the first missing child.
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
                            // These two cards and the content layout are only required to exist;
                            // neither the binding nor the container receives them.
                            if ((CardView) ViewBindings.findChildViewById(view, R.id.native_ad_card) != null) {
                                i = R.id.native_ad_icon_card;
                                if ((CardView) ViewBindings.findChildViewById(view, R.id.native_ad_icon_card) != null) {
                                    i = R.id.native_ad_content;
                                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.native_ad_content) != null) {
                                        i = R.id.native_ad_flag;
                                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.native_ad_flag);
                                        if (appCompatTextView != null) {
                                            // The layout root must be a RelativeLayout, or this
                                            // cast throws ClassCastException.
                                            RelativeLayout root = (RelativeLayout) view;
                                            // The binding is built before the coloring step below,
                                            // which reaches the button and the title through it.
                                            binding = new NativeAdBinding(root, adIconView, materialButton, textView, textView2, mediaView, appCompatTextView);
                                            NativeAdContainer adView = new NativeAdContainer(activity);
                                            adView.addView(root);
                                            adView.setTitleView(textView2);
                                            adView.setDescView(textView);
                                            adView.setAdIconView(adIconView);
                                            adView.setCallToActionView(materialButton);
                                            adView.setMediaView(mediaView);
                                            adView.setAdFlagView(appCompatTextView);
                                            // binding was assigned just above, so in practice only
                                            // a null style skips the coloring.
                                            NativeAdBinding b = binding;
                                            if (b != null) {
                                                FileType fileType = this.style;
                                                if (fileType != null) {
                                                    int styleColorRes;
                                                    // Maps the file type to a color resource, and any
                                                    // type other than PDF, WORD or EXCEL falls to
                                                    // native_ad_other; for example, WORD selects
                                                    // R.color.native_ad_word.
                                                    switch (fileType) {
                                                        case PDF:
                                                            styleColorRes = R.color.native_ad_pdf;
                                                            break;
                                                        case WORD:
                                                            styleColorRes = R.color.native_ad_word;
                                                            break;
                                                        case EXCEL:
                                                            styleColorRes = R.color.native_ad_excel;
                                                            break;
                                                        default:
                                                            styleColorRes = R.color.native_ad_other;
                                                            break;
                                                    }
                                                    // ContextCompat resolves the resource to a packed
                                                    // color int, and the same int is applied to both
                                                    // views.
                                                    int color = ContextCompat.getColor(activity, styleColorRes);
                                                    b.actionButton.setBackgroundColor(color);
                                                    // ColorStateList.valueOf makes a single-color list,
                                                    // so the title background carries the same tint in
                                                    // every view state.
                                                    b.titleText.setBackgroundTintList(ColorStateList.valueOf(color));
                                                }
                                            }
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

        // Reached only after a failed lookup; the message carries the full resource name of id i.
        String resName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
