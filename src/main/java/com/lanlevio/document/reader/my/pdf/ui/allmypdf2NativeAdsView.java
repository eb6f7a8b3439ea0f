/*
 * Custom RelativeLayout that, when built from XML, inflates a container plus a spinner and fills
 * the container from the NativeAdManager preload through allmypdf2GoogleNativeView. The
 * one-argument constructor only stores the context and inflater, so code that creates it that way
 * must call initView itself. BuildAd needs the container that initView finds. Visibility is
 * settled once, at init: the ad is built unless "is_remove_ad" is true, and both views are hidden
 * when that key is true or the network is down.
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
 * Hosts an ad container and a spinner, filled from the NativeAdManager preload unless
 * "is_remove_ad" is set or the device is offline.
 */
public class allmypdf2NativeAdsView extends RelativeLayout {
    private View ace_auto_view_ads_native;
    private LayoutInflater mInflater;
    LinearLayout ace_auto_native_ad_container;
    ProgressBar ace_auto_progress_circular_loadads;
    private Context mcontext;
    /**
     * Skips initView, so ace_auto_native_ad_container stays null until initView is called.
     */
    public allmypdf2NativeAdsView(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }
    public allmypdf2NativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }
    public allmypdf2NativeAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Any exception, including a null container when initView has not run, is caught and printed,
     * and the view is left without an ad.
     */
    public void BuildAd(){
        try{

            allmypdf2GoogleNativeView allmypdf2GoogleNativeView = new allmypdf2GoogleNativeView();
            allmypdf2GoogleNativeView.LoadAdViewNativeallmypdf(mcontext,
                    ace_auto_native_ad_container,
                    new allmypdf2GoogleNativeView.Callback() {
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
        // With attachToRoot true, the layout's views become children of this view and the returned
        // view is this one, so the lookups below search this view.
        ace_auto_view_ads_native= mInflater.inflate(R.layout.allmypdf2_ads_view_light,this, true);
        ace_auto_native_ad_container =  ace_auto_view_ads_native.findViewById(R.id.ad_container);
        ace_auto_progress_circular_loadads = ace_auto_view_ads_native.findViewById(R.id.progress_circular_loadads);
        // Reads the key that WelcomeActivity.onCreate writes as false; when the key is absent it
        // also defaults to false and the ad is built.
        if(!PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ad", false)) {
            BuildAd();
        }
        if(PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ad", false)) {
            ace_auto_native_ad_container.setVisibility(GONE);
            ace_auto_progress_circular_loadads.setVisibility(GONE);
        }
        // This check comes after BuildAd, so when offline a preloaded ad can be placed in the
        // container and then hidden.
        if (!isNetworkAvailable(mcontext)) {
            ace_auto_native_ad_container.setVisibility(GONE);
            ace_auto_progress_circular_loadads.setVisibility(GONE);
        }

    }

    /**
     * No active network makes getActiveNetworkInfo return null, and the method returns false
     * before calling isConnected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
