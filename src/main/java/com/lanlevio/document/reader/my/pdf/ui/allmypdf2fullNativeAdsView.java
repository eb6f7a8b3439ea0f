/*
 * RelativeLayout that hosts a container and spinner and, when inflated from XML, fills the
 * container from the NativeAdManagerfull preload through allmypdf2fullGoogleNativeView. The
 * one-argument constructor stores only the context and inflater, so code that uses it has to call
 * initView, which finds the container that BuildAd writes into. The init logic builds the ad
 * unless "is_remove_ad" is true, then hides both the container and the spinner when that key is
 * true or no connected network exists.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import com.lanlevio.document.reader.my.pdf.R;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Hosts the container for the NativeAdManagerfull ad. It is hidden when "is_remove_ad" is true or
 * the device is offline.
 */
public class allmypdf2fullNativeAdsView extends RelativeLayout {
    private View ace_auto_view_ads_native;
    private LayoutInflater mInflater;
    LinearLayout ace_auto_native_ad_container;
    ProgressBar ace_auto_progress_circular_loadads;
    private Context mcontext;
    /**
     * Does not call initView, so ace_auto_native_ad_container remains null until someone does.
     */
    public allmypdf2fullNativeAdsView(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }
    public allmypdf2fullNativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }
    public allmypdf2fullNativeAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Errors, including the null container when initView has not run, are caught and printed, and
     * the host stays without an ad.
     */
    public void BuildAd(){
        try{

            allmypdf2fullGoogleNativeView allmypdf2GoogleNativeView = new allmypdf2fullGoogleNativeView();
            allmypdf2GoogleNativeView.LoadAdViewNativeallmypdf(mcontext,
                    ace_auto_native_ad_container,
                    new allmypdf2fullGoogleNativeView.Callback() {
                        @Override
                        public void onClose() {

                        }
                        @Override
                        public void onClick() {

                        }
                        @Override
                        public void OnSuccess() {

                        }
                        @Override
                        public void OnFail() {

                        }

                    });

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void initView() {
        // attachToRoot true makes the inflated views children of this layout and returns this
        // layout, so the two lookups below search it.
        ace_auto_view_ads_native= mInflater.inflate(R.layout.allmypdf2_ads_view_light,this, true);
        ace_auto_native_ad_container =  ace_auto_view_ads_native.findViewById(R.id.ad_container);
        ace_auto_progress_circular_loadads = ace_auto_view_ads_native.findViewById(R.id.progress_circular_loadads);
        // WelcomeActivity.onCreate saves this key as false, and the default here is also false, so
        // in both cases the ad is built.
        if(!PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ad", false)) {
            BuildAd();
        }
        if(PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ad", false)) {
            ace_auto_native_ad_container.setVisibility(GONE);
            ace_auto_progress_circular_loadads.setVisibility(GONE);
        }
        // Runs after BuildAd, so offline a preloaded ad may already sit in the container when it
        // is hidden.
        if (!isNetworkAvailable(mcontext)) {
            ace_auto_native_ad_container.setVisibility(GONE);
            ace_auto_progress_circular_loadads.setVisibility(GONE);
        }

    }

    /**
     * A null active network info short-circuits to false before isConnected is called.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
