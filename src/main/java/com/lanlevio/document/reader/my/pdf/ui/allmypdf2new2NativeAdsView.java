/*
 * RelativeLayout that shows a container and a spinner and, when inflated from XML, fills the
 * container from the NativeAdManagerfull preload through allmypdf2new2GoogleNativeView. Creating
 * it with only a Context stores the context and inflater but finds no children, so that caller
 * must invoke initView before BuildAd can reach the container. At init the ad is built unless
 * "is_remove_ad" is true, and both views are hidden when that key is true or the device has no
 * connected network.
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
 * Ad host backed by the NativeAdManagerfull preload. It is hidden when "is_remove_ad" is true or
 * the device is offline.
 */
public class allmypdf2new2NativeAdsView extends RelativeLayout {
    private View ace_auto_view_ads_native;
    private LayoutInflater mInflater;
    LinearLayout ace_auto_native_ad_container;
    ProgressBar ace_auto_progress_circular_loadads;
    private Context mcontext;
    /**
     * initView is not called here, so ace_auto_native_ad_container is null until it is.
     */
    public allmypdf2new2NativeAdsView(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }
    public allmypdf2new2NativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }
    public allmypdf2new2NativeAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Anything thrown, such as from a container that is still null before initView, is caught and
     * printed, and no ad is placed.
     */
    public void BuildAd(){
        try{

            allmypdf2new2GoogleNativeView allmypdf2GoogleNativeView = new allmypdf2new2GoogleNativeView();
            allmypdf2GoogleNativeView.LoadAdViewNativeallmypdf(mcontext,
                    ace_auto_native_ad_container,
                    new allmypdf2new2GoogleNativeView.Callback() {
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
        // Inflating with attachToRoot true adds the layout's views under this view and returns
        // this view, so findViewById below searches this view's children.
        ace_auto_view_ads_native= mInflater.inflate(R.layout.allmypdf2_ads_view_light,this, true);
        ace_auto_native_ad_container =  ace_auto_view_ads_native.findViewById(R.id.ad_container);
        ace_auto_progress_circular_loadads = ace_auto_view_ads_native.findViewById(R.id.progress_circular_loadads);
        // WelcomeActivity.onCreate writes false for this key, and a missing key also reads as
        // false, so the ad is built in both cases.
        if(!PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ad", false)) {
            BuildAd();
        }
        if(PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ad", false)) {
            ace_auto_native_ad_container.setVisibility(GONE);
            ace_auto_progress_circular_loadads.setVisibility(GONE);
        }
        // Placed after BuildAd, so offline a preloaded ad can be bound into the container before
        // it is hidden.
        if (!isNetworkAvailable(mcontext)) {
            ace_auto_native_ad_container.setVisibility(GONE);
            ace_auto_progress_circular_loadads.setVisibility(GONE);
        }

    }

    /**
     * When no network is active, getActiveNetworkInfo returns null and the method returns false
     * without calling isConnected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
