/*
 * Displays a Google Mobile Ads native ad inside a LinearLayout. initView inflates a wrapper
 * layout, and unless "is_remove_ad" is set, BuildAd passes its inner container to
 * LoadAdViewNativeallmypdf. That method takes the ad from NativeAdManager's instance, inflates a
 * NativeAdView and binds the ad's assets. It then resizes or hides the media view using fields
 * that init reads from XML attributes. The outcome is reported through Callback, and the container
 * and spinner are hidden when ads are removed or no network is connected.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.lanlevio.document.reader.my.pdf.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class allmypdf3fullGoogleNativeView extends LinearLayout {

    private LayoutInflater mInflater;
    private Context mcontext;
    ProgressBar ace_auto_progress_circular_loadads;
    LinearLayout ace_auto_native_ad_container;
    private View ace_auto_view_ads_native;

    /**
     * These three fields keep their defaults when no XML attributes are given and are read only by
     * applyMediaViewSettings, so init must run before an ad is bound.
     */
    private boolean isMediaVisible = true; // Default visibility
    private int mediaWidth = ViewGroup.LayoutParams.MATCH_PARENT; // Default width
    private int mediaHeight = ViewGroup.LayoutParams.WRAP_CONTENT; // Default height


    public allmypdf3fullGoogleNativeView(Context context) {
        super(context);
        init(context, null);
    }

    public allmypdf3fullGoogleNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init reads the media settings first, so they are in place before initView may bind an ad
        // through applyMediaViewSettings.
        init(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public allmypdf3fullGoogleNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }


    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by index within this styleable: index 1 gives visibility, index
            // 2 width and index 0 height. getDimensionPixelSize falls back to the given default
            // when an attribute is absent, for example MATCH_PARENT (-1) for width.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.allmypdf2fullGoogleNativeView);
            isMediaVisible = a.getBoolean(1, true);
            mediaWidth = a.getDimensionPixelSize(2, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaHeight = a.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Recycling returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }
    }

    public void LoadAdViewNativeallmypdf(Context context, LinearLayout adContainer, Callback callback) {
        // Clearing first means a repeat call replaces the previous ad view, and on failure the
        // container is left empty.
        adContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);

        NativeAd cachedAd = NativeAdManager.getInstance().getNativeAd();

        // A null ad from the manager goes straight to OnFail with no view inflated.
        if (cachedAd != null) {
            // Inflated without a parent, so the layout's root must be a NativeAdView for the cast
            // to hold.
            NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.layout_native_view, null);
            bindNativeAdView(adView, cachedAd);
            applyMediaViewSettings(adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
            if (callback != null) {
                callback.OnSuccess();
            }
        } else {
            if (callback != null) {
                callback.OnFail();
            }
        }
    }

    private void bindNativeAdView(NativeAdView adView, NativeAd nativeAd) {
        // The asset views are registered with the NativeAdView before setNativeAd at the end,
        // which the ads SDK needs in order to track clicks and impressions on them.
        adView.setHeadlineView(adView.findViewById(R.id.allmypdf_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.allmypdf_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.allmypdf_ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.allmypdf_ad_app_icon));
        adView.setMediaView((MediaView) adView.findViewById(R.id.allmypdf_ad_media));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Body, call to action and icon are optional assets: a null value hides its view instead
        // of leaving stale or empty content, while the headline is always set.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(GONE);
        } else {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    public interface Callback {
        void OnSuccess();
        void OnFail();
        void onClick();
        void onClose();
    }

    public void BuildAd() {
        try {
            // The callback ignores every outcome; exceptions from loading are printed and
            // swallowed so inflation finishes.
            LoadAdViewNativeallmypdf(mcontext,ace_auto_native_ad_container, new allmypdf3fullGoogleNativeView.Callback() {
                @Override
                public void OnSuccess() {
                }

                @Override
                public void OnFail() {
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onClose() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        ace_auto_view_ads_native = mInflater.inflate(R.layout.allmypdflayout_ads_native, this, true);
        ace_auto_native_ad_container = (LinearLayout) ace_auto_view_ads_native.findViewById(R.id.ace_auto_native_ad_container);
        ace_auto_progress_circular_loadads = (ProgressBar) ace_auto_view_ads_native.findViewById(R.id.ace_auto_progress_circular_loadads);

        if (!PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ad", false)) {
            BuildAd();
        }


        if (PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean(
                "is_remove_ad", false)) {

            ace_auto_native_ad_container.setVisibility(View.GONE);
            ace_auto_progress_circular_loadads.setVisibility(View.GONE);
        }

        // This check runs after BuildAd, so an ad may already be bound when the views are hidden
        // for lack of a network.
        if (!isNetworkAvailable(mcontext)) {

            ace_auto_native_ad_container.setVisibility(View.GONE);
            ace_auto_progress_circular_loadads.setVisibility(View.GONE);
        }


    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void applyMediaViewSettings(NativeAdView adView) {
        // A layout without this id skips resizing and leaves the media view as inflated.
        View mediaView = adView.findViewById(R.id.allmypdf_ad_media);

        if (mediaView != null) {
            if (isMediaVisible) {
                mediaView.setVisibility(View.VISIBLE);

                // LinearLayout parameters assume the media view's parent is a LinearLayout.
                // Example: with no attributes the media view becomes MATCH_PARENT wide and
                // WRAP_CONTENT tall; a height attribute of 200 pixels gives MATCH_PARENT by 200.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mediaWidth, mediaHeight);

                mediaView.setLayoutParams(params);
            } else {
                mediaView.setVisibility(View.GONE);
            }
        }
    }
}
