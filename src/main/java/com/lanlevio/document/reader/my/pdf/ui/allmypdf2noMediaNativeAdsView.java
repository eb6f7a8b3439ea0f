/*
 * Inflates a native-ad placeholder layout into a RelativeLayout and, unless the "is_remove_ad"
 * preference is set, hands its inner LinearLayout container to allmypdf2noMediaGoogleNativeView to
 * fill. Setup runs from initView, which the two attribute-taking constructors call after storing
 * the context and inflater. The container and progress spinner are then hidden when ads are
 * removed or no network is connected.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import com.lanlevio.document.reader.my.pdf.R;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class allmypdf2noMediaNativeAdsView extends RelativeLayout {

    private LayoutInflater mInflater;
    private Context mcontext;
    ProgressBar ace_auto_progress_circular_loadads;
    LinearLayout ace_auto_native_ad_container;
    private View ace_auto_view_ads_native;


    public allmypdf2noMediaNativeAdsView(Context context) {
        super(context);
        // The context and inflater are kept for initView and BuildAd, which use them after
        // construction.
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
    }

    public allmypdf2noMediaNativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public allmypdf2noMediaNativeAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public void BuildAd() {
        // Any exception raised while starting the load is printed and swallowed, so a failure here
        // does not abort the view's construction.
        try {
            allmypdf2noMediaGoogleNativeView AllMighty = new allmypdf2noMediaGoogleNativeView();
            // The callback reacts to no outcome, so the spinner and container keep whatever
            // visibility initView gave them.
            AllMighty.LoadAdViewNativeallmypdf(mcontext,ace_auto_native_ad_container, new allmypdf2noMediaGoogleNativeView.Callback() {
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
        // Attaching to this view (third argument true) returns this view, so the lookups below
        // search the inflated children.
        ace_auto_view_ads_native = mInflater.inflate(R.layout.ace_auto_layout_ads_nonative, this, true);
        ace_auto_native_ad_container = (LinearLayout) ace_auto_view_ads_native.findViewById(R.id.ace_auto_native_ad_container);
        ace_auto_progress_circular_loadads = (ProgressBar) ace_auto_view_ads_native.findViewById(R.id.ace_auto_progress_circular_loadads);

        // Loads only while "is_remove_ad" is false; a missing preference counts as false.
        if (!PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ad", false)) {
            BuildAd();
        }


        if (PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean(
                "is_remove_ad", false)) {

            ace_auto_native_ad_container.setVisibility(View.GONE);
            ace_auto_progress_circular_loadads.setVisibility(View.GONE);
        }

        // The network check comes after BuildAd, so a load may already have been started while
        // offline; the views are hidden either way.
        if (!isNetworkAvailable(mcontext)) {

            ace_auto_native_ad_container.setVisibility(View.GONE);
            ace_auto_progress_circular_loadads.setVisibility(View.GONE);
        }

    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as when no connection exists, yields false rather than an
        // exception.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
