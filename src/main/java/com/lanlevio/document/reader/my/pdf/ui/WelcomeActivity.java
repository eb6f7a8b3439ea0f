/*
 * Splash screen that shows a loading animation and the current date and time, starts a native ad
 * preload, then routes onward. With a network and at least a minute since the last dismissed
 * interstitial, it loads an interstitial, shows it behind a short progress dialog and moves on
 * once the ad is dismissed or fails. Otherwise it moves on after a fixed delay. The
 * sharedPreferences field must be set before canShowAd or saveAdDisplayTime run. Each route that
 * moves on starts the next activity and calls finish, so the splash leaves the back stack.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.lanlevio.document.reader.my.pdf.R;

public class WelcomeActivity extends Activity {

    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPreferences;
    /**
     * 1*60*1000 = 60000 ms; canShowAd compares the time elapsed since the stored display time
     * against it.
     */
    private static final long MIN_INTERVAL = 1*60*1000;  // 1 minute in milliseconds.
    private static final String PREF_LAST_AD_TIME = "last_ad_time5";
    private WebView webViewLoading;
    private TextView dayTextView, monthYearTextView, timeTextView;
    /**
     * Created in showInterstitialAd and dismissed only in onDestroy, so it stays up until the
     * splash is destroyed.
     */
    private ProgressDialog dialogshowads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.splash_scren_layout);

        webViewLoading=findViewById(R.id.webView_loadingrddcx);
        // Loads a bundled HTML page from the app's assets folder as the loading animation.
        webViewLoading.loadUrl("file:///android_asset/html/loadinggif.html");

        dayTextView = findViewById(R.id.textView_day);

        timeTextView = findViewById(R.id.textView_time);

        // Needs dayTextView and timeTextView to be assigned above, because it sets text on both.
        displayCurrentDateTime();

            // Writes false to "is_remove_ad" in the default preferences on every launch; the ad
            // host views read this key to decide whether to build and show native ads.
            PreferenceManager.getDefaultSharedPreferences(WelcomeActivity.this).edit().putBoolean("is_remove_ad", false).apply();

            // Starts the native ad preload now, so that a later
            // NativeAdManager.getInstance().getNativeAd() call in allmypdf2GoogleNativeView can
            // find it.
            NativeAdManager.getInstance().loadNativeAd(WelcomeActivity.this, "YOUR_NATIVE_AD_UNIT_ID");
            // Assigned before canShowAd runs, since canShowAd and saveAdDisplayTime read and write
            // the last ad time through this field.
            sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE);
            // Offline launches skip both the interstitial and the cooldown check.
            if (isNetworkAvailable()) {
                if (canShowAd()) {
                    // Load the interstitial ad
                    loadInterstitialAd();
                } else {
                    // If ad can't be shown right now, just proceed to the next screen after a delay.
                    new Handler().postDelayed(this::proceedToNextScreen, 5579);
                }
            } else {
                // The offline route goes straight to MainMyPDFActivity after 3579 ms, bypassing
                // the MyPDFPermissionRequestActivity that proceedToNextScreen opens.
                new Handler().postDelayed(() -> {
                    // Proceed to the main screen
                    startActivity(new Intent(this, MainMyPDFActivity.class));
                    finish();
                }, 3579);
        }
    }

    /**
     * Requests one interstitial asynchronously; nothing moves on until one of the two callbacks
     * below runs.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Left with Back while loading: neither the dialog nor the ad is shown.
                        if (isFinishing()) return;
                        // Kept in the field because showInterstitialAd and its delayed runnable
                        // read it from there.
                        mInterstitialAd = interstitialAd;
                        showInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A load failure moves on at once, so the splash never waits on an ad that
                        // failed to load; a splash left with Back opens nothing more.
                        if (!isFinishing()) proceedToNextScreen();
                    }
                });
    }
    /**
     * Returns false when there is no active network (null info), and also when one exists but is
     * not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Installs the full-screen callback before showing, so both a dismissal and a show failure
     * lead to proceedToNextScreen; only a dismissal records the display time.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Save the ad display time and proceed to the next screen
                    saveAdDisplayTime();
                    // After saveAdDisplayTime, a launch 30 seconds later finds 30000 ms elapsed,
                    // which is below 60000, so canShowAd is false and the splash takes the delayed
                    // route instead.
                    proceedToNextScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Proceed to the next screen if ad fails to show
                    proceedToNextScreen();
                }
            });
            // Indeterminate dialog with an empty title, shown while the ad is about to open.
            dialogshowads = ProgressDialog.show(WelcomeActivity.this, "",
                    "Show Ads..", true);


            // Shows the ad 579 ms after the dialog appears; the Handler is built on the main
            // thread, so the runnable runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Code to be executed after the delay
                    mInterstitialAd.show(WelcomeActivity.this);

                }
            }, 579);
        } else {
            // If the ad is not ready, proceed to the next screen
            proceedToNextScreen();
        }
    }

    // Formats and displays the current date and time
    private void displayCurrentDateTime() {
        SimpleDateFormat dateTimeFormat;
        Date currentDate = new Date();


        // "EEEE, MMMM d" gives the full weekday name, the full month name and the unpadded day of
        // month, in the device's default locale.
        dateTimeFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        String dayOfWeek = dateTimeFormat.format(currentDate);
        // The one formatted string already holds weekday, month and day, so it is passed on
        // unchanged.
        String monthAndDate = dayOfWeek;


        // HH is the 24-hour clock, so 9:05 pm shows as "21:05", with minutes padded to two digits.
        dateTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String time = dateTimeFormat.format(currentDate);


        dayTextView.setText(monthAndDate);


        timeTextView.setText(time);
    }
    /**
     * Before any display the stored value defaults to 0, so the elapsed time is the whole epoch
     * time and the check passes. After a display at time t, it passes again only from t + 60000
     * ms.
     */
    private boolean canShowAd() {
        long lastAdDisplayTime = sharedPreferences.getLong("last_ad_time", 0);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastAdDisplayTime >= MIN_INTERVAL;
    }

    /**
     * apply updates the in-memory preferences at once and writes them to disk in the background.
     */
    private void saveAdDisplayTime() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_ad_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * finish removes the splash, so Back from the next screen does not return to it.
     */
    private void proceedToNextScreen() {
        Intent intent = new Intent(this, MyPDFPermissionRequestActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window; this also closes
        // the dialog from showInterstitialAd, which nothing else closes.
        super.onDestroy();
        if (dialogshowads != null && dialogshowads.isShowing()) {
            dialogshowads.dismiss();
        }
    }
}
