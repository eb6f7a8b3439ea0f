// Stand-in for the Mitavio SDK's native-ad container: holds the app's native layout and its asset views;
// show() fills them with a placeholder ad (texts from the unit id, solid-colour icon and media), or returns null
// on "no fill" (adstandin.StandInAds.noFill()); an ad that has already loaded is shown as it is.
package adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.mitavio.sdk.api.nativead.AdIconView;
import com.mitavio.sdk.api.nativead.MediaView;

import adstandin.StandInAds;
import df.NativeAdHandle;

public class NativeAdContainer extends FrameLayout {
    private TextView titleView, descView, adFlagView;
    private View callToActionView;
    private AdIconView adIconView;
    private MediaView mediaView;

    public NativeAdContainer(Context context) {
        super(context);
    }

    public void setTitleView(TextView v) { titleView = v; }
    public void setDescView(TextView v) { descView = v; }
    public void setAdIconView(AdIconView v) { adIconView = v; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public void setMediaView(MediaView v) { mediaView = v; }
    public void setAdFlagView(TextView v) { adFlagView = v; }

    /** Shows a placeholder ad for unitId in parent; null on "no fill". */
    public NativeAdHandle show(ViewGroup parent, String unitId) {
        return StandInAds.noFill() ? null : show(parent, new NativeAd(unitId));
    }

    /** Shows an ad that has already loaded in parent. */
    public NativeAdHandle show(ViewGroup parent, NativeAd ad) {
        if (titleView != null) titleView.setText(ad.getHeadline());
        if (descView != null) descView.setText(ad.getBody());
        if (callToActionView instanceof TextView) ((TextView) callToActionView).setText(ad.getCallToAction());
        if (adFlagView != null) adFlagView.setText("AD");
        if (adIconView != null) adIconView.setImageDrawable(ad.getIcon().getDrawable());
        if (mediaView != null) mediaView.setBackground(ad.getMediaContent());
        parent.removeAllViews();
        parent.addView(this);
        return new NativeAdHandle(this);
    }
}
