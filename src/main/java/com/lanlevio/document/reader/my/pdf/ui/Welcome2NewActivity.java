/*
 * Runs a splash screen that shows the date and time and a loading animation, may show one
 * interstitial ad, and then routes the user on. A background task fetches a status code and store
 * identifiers as JSON and caches them in preferences, and onCreate reads that cache first. Users
 * with the remove-ad preference, or with no network, go to MainMyPDFActivity after a fixed delay.
 * Otherwise the time since the last ad is checked, and the first of a delayed timer, an ad
 * dismissal or a show attempt calls beforallmypdfadsActivity, whose one-shot flag lets the status
 * code choose the next step.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanlevio.document.reader.my.pdf.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome2NewActivity extends Activity {

    private static final int REQUEST_CODE = 120;
    private static final int PERMISSION_REQUEST_CODE = 100;

    private InterstitialAd interallmypdfadsAd;
    private TextView allmypdf_tv_GetStartedBtn;
    private WebView allmypdf_webViewLoading;
    private TextView monthYearTextView;
    private TextView allmypdf_dayTextView;
    private TextView allmypdf_timeTextView;
    /**
     * Launch counter loaded from and written back to the allmypdf_app_prefs store each time the
     * status code is 0.
     */
    private int allmypdf_openCount;



    /**
     * Status code from the server or its cache: 1 opens the store dialog, 0 continues into the
     * app, 2 and 3 finish, and any other value leaves the screen as it is.
     */
    private long booleanCheckStt = 0;
    private String allmypdfadsappPackageName;
    private String allmypdfadsaccName;
    private AlertDialog alertDialog;

    private Boolean checkData = false;
    /**
     * One-shot guard for beforallmypdfadsActivity. It starts false and turns true after the first
     * call, so later timers or ad callbacks do not route the user a second time.
     */
    private Boolean checkallmypdfadsintent = checkData;
    private Boolean allmypdfadscheckShowAd = true;
    private ProgressDialog dialog2;
    private ProgressDialog dialogshowads;
    /**
     * Ad unit used by the next interstitial load. allmypdf_reloadadsmutil switches it to the
     * second and then the third unit after failures.
     */
    private String allmypdfadscodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";

    /**
     * Minimum gap between interstitials, in seconds since midnight. A stored value replaces it,
     * and after an ad is shown it is raised to allmypdfadsAdslimitTime2 if it is lower than that
     * or above 3600.
     */
    private long allmypdfadsAdslimitTime = 50;
    private long allmypdfadsAdslimitTime2 = 360;
    /**
     * Turns true once a show has been tried, so the onAdLoaded path and the 9999 ms timer in
     * allmypdfadscheckApp never both show an ad.
     */
    private Boolean showadscheck = checkData;
    /**
     * Time of the last interstitial, in seconds since midnight. The stored value, defaulting to 0,
     * overwrites this initial value before it is compared.
     */
    private long allmypdfadsfbltsInterstitial = -99999;

    private int status = 0;
    /**
     * Count of failed load or show attempts. allmypdf_reloadadsmutil uses it to choose the next ad
     * unit and to stop retrying.
     */
    private int allmypdfadsh_ads = 0;
    private BroadcastReceiver br;
    private final Handler allmypdfadsHandler = new Handler();
    ProgressDialog progressDialog;
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA
    };
    private final String TAG = "allmypdfads";
    public boolean check_isremovead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.mypdf_a_activity_welcome_new2);
        allmypdf_tv_GetStartedBtn = findViewById(R.id.allmypdf_tv_GetStartedBtn);
        allmypdf_webViewLoading = findViewById(R.id.allmypdf_webViewLoading);

        allmypdf_dayTextView = findViewById(R.id.allmypdf_dayTextView);
        allmypdf_timeTextView = findViewById(R.id.allmypdf_timeTextView);
        allmypdf_displayCurrentDateTime();
        allmypdf_tv_GetStartedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only becomes visible after an ad is shown, and it takes the user
                // straight to the permission screen without waiting for the ad flow.
                checkallmypdfadserxFirstRunOpen();
            }
        });

        NativeAdManager.getInstance().loadNativeAd(Welcome2NewActivity.this, "YOUR_NATIVE_AD_UNIT_ID");
        // Read here only for logging; the same preference is read again below to choose between
        // skipping ads and loading them.
        boolean booleanCheckya = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
        Log.d("remove_ads", booleanCheckya+"");




        // Fills the status fields from the last cached server response, so a failed fetch on this
        // launch still has values to act on.
        SharedPreferences pref_intro = getSharedPreferences(("allmypdfadserDataStt"), 0);
        if (pref_intro != null) {
            allmypdfadsappPackageName = pref_intro.getString("allmypdfadsappPackageName", "");
            allmypdfadsaccName = pref_intro.getString("allmypdfadsaccName", "");
            booleanCheckStt = pref_intro.getLong("booleanCheckStt", 0);

        }

        // allmypdf_runCheckallmypdfadsApp -> doSCallmypdfadsApp
        this.allmypdf_webViewLoading.loadUrl("file:///android_asset/html/loadinggif.html");
        // Runs at the same time as the ad checks below. Whether allmypdfadscheckdataload sees the
        // cached or the freshly fetched status depends on which finishes first.
        allmypdf_runCheckallmypdfadsApp();

        boolean isRemoveAd = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
        if (isRemoveAd) {
            // Show no ads
            allmypdfadsHandler.postDelayed(() -> {
                Intent intent = new Intent(Welcome2NewActivity.this, MainMyPDFActivity.class);
                startActivity(intent);
                finish();
            }, 3579);
        } else {
            // Load ads
            allmypdf_checkInternetConnection(this);
        }


    }

    @Override
    protected void onDestroy() {
        if (alertDialog != null) {
            Log.d("allmypdfads", "alertDialog.dismiss()");
            alertDialog.dismiss();
        }
        if (dialogshowads != null) {
            Log.d("allmypdfads", "dialogshowads.dismiss()");
            dialogshowads.dismiss();

        }
        // Removes every pending delayed navigation and ad runnable, so none of them starts an
        // activity or shows an ad after this activity is destroyed.
        allmypdfadsHandler.removeCallbacksAndMessages(null);


        super.onDestroy();
    }

    private void allmypdf_displayCurrentDateTime() {
        Date date = new Date();
        // Formats the full weekday, the full month name and the day number in the device's default
        // locale. The time below uses the 24-hour HH:mm pattern.
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        String fullDate = fullDateFormat.format(date);

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String time = timeFormat.format(date);

        allmypdf_dayTextView.setText(fullDate);
        allmypdf_timeTextView.setText(time);
    }


    private void allmypdf_checkInternetConnection(Context context) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;

        Log.e("MyActivity", "manufacturer " + manufacturer
                + " \n model " + model
                + " \n version " + version
                + " \n versionRelease " + versionRelease
        );

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection. In that case no ad is loaded, and the user
        // reaches the main screen after the same 3579 ms delay used for ad-free users.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            allmypdfadscheckApp();
        } else {
            allmypdfadsHandler.postDelayed(() -> {
                Intent intent = new Intent(Welcome2NewActivity.this, MainMyPDFActivity.class);
                startActivity(intent);
                finish();
            }, 3579);
        }
    }

    private void allmypdf_runCheckallmypdfadsApp() {
        new allmypdfadsloadDataJson().execute();
    }


    /**
     * Fetches the status JSON on a background thread. The keys value, pknamenew and accnewid fill
     * the three status fields, and doSCallmypdfadsApp caches them.
     */
    public class allmypdfadsloadDataJson extends AsyncTask<Void, Void, Void> {
        URL url;
        String data = "";
        /**
         * Captured when the task is created; its value is placed into the request path.
         */
        final String allmypdfadsappPackageNameold = getPackageName();

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection httpURLConnection = null;
            BufferedReader reader = null;
            try {
                Log.e("allmypdfadstag", "loadData");
                // The base address can be replaced through the status.api.url system property. The
                // path ends with the app's package name followed by a fixed suffix.
                url = new URL(System.getProperty("status.api.url", "https://status.example") + "/loadDataCheck/" + allmypdfadsappPackageNameold + "1111");
                Log.e("allmypdfadstag", "url" + url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream in = httpURLConnection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(in));

                String line = "";
                // Appends every line read, ending when readLine returns null, and then parses the
                // whole body as one JSON object.
                while (line != null) {
                    line = reader.readLine();
                    data = data + line;
                }

                JSONObject jsonObject = new JSONObject(data);

                booleanCheckStt = jsonObject.getLong("value");
                allmypdfadsappPackageName = jsonObject.getString("pknamenew");
                allmypdfadsaccName = jsonObject.getString("accnewid");

                // Cached only after all three keys parse. Any exception above skips this step and
                // leaves the previously cached values in place.
                doSCallmypdfadsApp();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Closes the reader and the connection on both success and failure.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Only logs the response. Routing happens later through allmypdfadscheckdataload,
            // which reads the fields this task wrote.
            Log.e("allmypdfadstag", "data" + data);





        }
    }

    private void allmypdfadscheckdataload() {
        Log.d("allmypdfads", "open APp" + booleanCheckStt);
        if (booleanCheckStt == 1) {
            allmypdfadsshowDialogUpdate();
        }
        if (booleanCheckStt == 0) {
            Log.d("allmypdfads", "open APp");

            // Counts only launches that reach status 0. For example, the first three such launches
            // go through the first-run check, and the fourth and later ones open MainMyPDFActivity
            // directly.
            SharedPreferences sharedPreferences = getSharedPreferences("allmypdf_app_prefs", Context.MODE_PRIVATE);
            allmypdf_openCount = sharedPreferences.getInt("open_count", 0);

            // Increment the open count
            allmypdf_openCount++;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("open_count", allmypdf_openCount);
            editor.apply();

            Log.d("AppOpenCount", "count open app: " + allmypdf_openCount);

            if (allmypdf_openCount > 3){
                // Start MainMyPDFActivity
                Intent intent5 = new Intent(Welcome2NewActivity.this, MainMyPDFActivity.class);
                startActivity(intent5);
                finish();
                // Returns so the first-run check below does not also start an activity on a
                // finishing screen.
                return;
            }

            checkallmypdfadserxFirstRunOpen();

        }
        if (booleanCheckStt == 2) {
            finish();
        }
        if (booleanCheckStt == 3) {
            finish();
        }
    }

    public void allmypdfadsshowDialogUpdate() {
        String msg = "This app is Removed from play store. Please install our new app, thanks";
        AlertDialog.Builder builder = new AlertDialog.Builder(Welcome2NewActivity.this);
        builder.setMessage(msg)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Tries the store app first. If no activity handles the market scheme,
                            // it falls back to the web listing for the same package name.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + allmypdfadsappPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id=" + allmypdfadsappPackageName)));
                        }
                        // Closes every activity in this task once the store has been opened.
                        finishAffinity();
                    }
                })
                .setNegativeButton("More App", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Opens the developer page for the cached account name, with the same
                            // store-app-then-web fallback as the Update button.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://dev?id=" + allmypdfadsaccName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/dev?id=" + allmypdfadsaccName)));
                        }
                        finishAffinity();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void checkallmypdfadserxFirstRunOpen() {
        SharedPreferences sharedPreferences = getSharedPreferences("app_prefs1", MODE_PRIVATE);
        // Defaults to true, so a device with no stored flag counts as a first launch.
        boolean isFirstLaunch = sharedPreferences.getBoolean("is_first_launch", true);

        // Both branches open MyPDFPermissionRequestActivity; the only difference is that a first
        // launch also stores is_first_launch as false.
        if (isFirstLaunch) {
            // User is launching the app for the first time
            Intent intent = new Intent(Welcome2NewActivity.this, MyPDFPermissionRequestActivity.class);
            startActivity(intent);

            // Set the flag to false for future launches
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_first_launch", false);
            editor.apply();
        } else {
            // User has already launched the app, navigate to another screen
            Intent intent = new Intent(Welcome2NewActivity.this, MyPDFPermissionRequestActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Stores the status fields where onCreate reads them on the next launch. It is called from the
     * fetch task's background thread.
     */
    public void doSCallmypdfadsApp() {
        SharedPreferences.Editor pref_intro;
        pref_intro = getSharedPreferences(
                "allmypdfadserDataStt", 0).edit();
        pref_intro.putLong("booleanCheckStt", booleanCheckStt);
        pref_intro.putString("allmypdfadsappPackageName", allmypdfadsappPackageName);
        pref_intro.putString("allmypdfadsaccName", allmypdfadsaccName);
        pref_intro.apply();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes every activity in the task and moves it to the back, and returns true so the
            // default back handling does not run.
            finishAffinity();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the last ad time, the current gap and the show flag. allmypdfadscheckApp and
     * allmypdfadsshowInterstitial read them back from the same allmypdfadslastTime store.
     */
    public void allmypdfadsdoSTime() {
        SharedPreferences.Editor pref_intro;
        pref_intro = getSharedPreferences(
                "allmypdfadslastTime", 0).edit();
        pref_intro.putLong("allmypdfadsfbltsInterstitialApp", allmypdfadsfbltsInterstitial);
        pref_intro.putLong("timeAdsS22limitTime", allmypdfadsAdslimitTime);
        pref_intro.putBoolean("allmypdfadscheckShowAd", allmypdfadscheckShowAd);
        pref_intro.apply();
    }


    private void beforallmypdfadsActivity() {
        // The flag is set only after the call, so this runs at most once per activity instance,
        // whichever caller comes first.
        if (!checkallmypdfadsintent) {
            allmypdfadscheckdataload();


            checkallmypdfadsintent = true;
        }
    }

    private void allmypdfadscheckApp() {
        // Worked example with a gap of 50: a last ad at 36000 and now at 36030 give 30, so no ad
        // loads and the user is routed after 3579 ms. At 36060 the result is 60, which is above
        // 55, so an ad loads.
        long currentTime = getallmypdfadsCTime();

        SharedPreferences pref_lasttime = getSharedPreferences("allmypdfadslastTime", 0);
        if (pref_lasttime != null) {
            allmypdfadsfbltsInterstitial = pref_lasttime.getLong("allmypdfadsfbltsInterstitialApp", 0);
            // Falls back to the field's own value, which is 50 on a first run. After any ad has
            // been shown, the stored gap is at least 360.
            allmypdfadsAdslimitTime = pref_lasttime.getLong("timeAdsS22limitTime", allmypdfadsAdslimitTime);
            Log.d("allmypdfads", allmypdfadsfbltsInterstitial + "1 lastAdTime");
            Log.d("allmypdfads", (currentTime - allmypdfadsfbltsInterstitial) + " currentTime - allmypdfadsfbltsInterstitial 1 lastAdTime");
        }
        if ((currentTime - allmypdfadsfbltsInterstitial) < allmypdfadsAdslimitTime) {
            // A negative difference means the day rolled over midnight after the last stored time.
            // The stored time is reset to now, so the next launch measures from here.
            if ((currentTime - allmypdfadsfbltsInterstitial) < 0) {
                allmypdfadsfbltsInterstitial = currentTime;
                allmypdfadsdoSTime();
            }
            allmypdfadsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    beforallmypdfadsActivity();
                }
            }, 3579);
        }


        Log.d("allmypdfads", "currentTime - allmypdfadsfbltsInterstitial: " + (currentTime - allmypdfadsfbltsInterstitial) + " allmypdfadsAdslimitTime: " + allmypdfadsAdslimitTime);
        // Differences from limit through limit+5 match neither branch. Then no ad loads now, and
        // only the 9999 ms fallback below runs.
        if ((currentTime - allmypdfadsfbltsInterstitial) > allmypdfadsAdslimitTime + 5) {
            allmypdf_loadInterstitialAd();
            Log.d("allmypdfads", "loadshow");
        }


        // Fallback that runs once, when no earlier path has tried to show an ad.
        // allmypdfadsshowInterstitial either shows an ad that has loaded or moves the user on.
        allmypdfadsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showadscheck) {
                    allmypdfadsshowInterstitial();
                    showadscheck = true;
                    Log.e("allmypdfads", "" + interallmypdfadsAd);
                }
            }
        }, 9999);
    }

    public void allmypdf_loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this, allmypdfadscodeads, adRequest,
                new InterstitialAdLoadCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interallmypdfadsAd = ad;
                // Shows at once if the 9999 ms fallback has not already tried. In both cases the
                // callback below is attached so that dismissal routes the user.
                if (ad != null && !showadscheck) {
                    allmypdfadsshowInterstitial();
                    showadscheck = true;
                } else {
                    Log.d("allmypdfads", "The interstitial ad wasn't ready yet.");
                }


                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        interallmypdfadsAd = null;
                        Log.d("allmypdfads", "The ad was dismissed.");
                        // After the ad closes, the user is routed by the status code. This is the
                        // only routing that follows a shown ad, because the show path returns
                        // early.
                        beforallmypdfadsActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the ad reference to null so you don't show the ad a second time.
                        interallmypdfadsAd = null;
                        // A failed show counts as a failure and moves on to the next ad unit,
                        // within the retry limit.
                        allmypdf_reloadadsmutil();
                        Log.d("allmypdfads", "The ad failed to show.");

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("allmypdfads", "The ad was shown.");
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("allmypdfads", "Ad was clicked.");
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("allmypdfads", "Ad recorded an impression.");
                    }
                });
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("allmypdfads", loadAdError.getMessage());
                interallmypdfadsAd = null;
                // Retries with the next ad unit. With no loaded ad, the 9999 ms fallback still
                // routes the user through allmypdfadsshowInterstitial.
                allmypdf_reloadadsmutil();
                @SuppressLint("DefaultLocale") String error =
                        String.format(
                                Locale.ENGLISH,
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());
            }
        });
    }

    /**
     * Returns seconds since local midnight, from 0 to 86399; for example, 14:05:09 gives 14*3600 +
     * 5*60 + 9 = 50709. The values are not absolute times, so differences across midnight come out
     * negative.
     */
    private long getallmypdfadsCTime() {
        Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);

        long currentTime = hours * 3600 + minutes * 60 + seconds;
        return currentTime;
    }

    private void allmypdfadsshowInterstitial() {
        long currentTime = getallmypdfadsCTime();

        SharedPreferences pref_lasttime = getSharedPreferences("allmypdfadslastTime", 0);
        if (pref_lasttime != null) {
            // Reloads the last ad time from preferences so this check matches the value stored by
            // allmypdfadscheckApp or an earlier show.
            allmypdfadsfbltsInterstitial = pref_lasttime.getLong("allmypdfadsfbltsInterstitialApp", 0);
        }
        Log.d("allmypdfads", ((currentTime - allmypdfadsfbltsInterstitial) + " x" + allmypdfadsAdslimitTime + "x" + allmypdfadsAdslimitTime));
        if ((currentTime - allmypdfadsfbltsInterstitial) >= allmypdfadsAdslimitTime) {
            if (interallmypdfadsAd != null && allmypdfadscheckShowAd) {
                allmypdfadsfbltsInterstitial = currentTime;
                // On the first show the gap grows from 50 to 360, so later launches wait at least
                // six minutes of clock time. Values above 3600 are also reset to 360.
                if (allmypdfadsAdslimitTime < allmypdfadsAdslimitTime2 ||
                        allmypdfadsAdslimitTime > 3600) {
                    allmypdfadsAdslimitTime = allmypdfadsAdslimitTime2;
                }
                allmypdfadsdoSTime();


                // Shows a non-cancelable progress dialog and waits 666 ms before showing the ad,
                // then reveals the Get Started button and hides the loading view.
                dialogshowads = ProgressDialog.show(Welcome2NewActivity.this, "", "Show Ads..", true);
                
                allmypdfadsHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                                interallmypdfadsAd.show(Welcome2NewActivity.this);
                                showadscheck = true;
                                allmypdf_tv_GetStartedBtn.setVisibility(View.VISIBLE);
                                allmypdf_webViewLoading.setVisibility(View.GONE);
                                dialogshowads.dismiss();

                    }
                }, 666);
                // Returns without routing; the dismiss callback on the ad handles that.
                return;
            } else if (interallmypdfadsAd == null) {
                // No ad loaded, so a reload is started. Execution still falls through to route the
                // user below.
                allmypdf_reloadadsmutil();
            }


        } else if ((currentTime - allmypdfadsfbltsInterstitial) < allmypdfadsAdslimitTime) {
            // Too soon for an ad, so the last ad time is set to now and saved. That pushes the
            // next allowed ad further away even though none was shown.
            allmypdfadsfbltsInterstitial = currentTime;
            allmypdfadsdoSTime();
        }
        beforallmypdfadsActivity();
    }

    private void allmypdf_reloadadsmutil() {
        // The counter is never reset in this class. The first failure switches to the second unit,
        // the second switches to the third, and from the third onward no further load is made.
        allmypdfadsh_ads = allmypdfadsh_ads + 1;
        if (allmypdfadsh_ads == 1) {
            allmypdfadscodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
        }
        if (allmypdfadsh_ads == 2) {
            allmypdfadscodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
        }
        Log.d("allmypdfads", "allmypdfadsh_ads: " + allmypdfadsh_ads + " allmypdfadscodeads: " + allmypdfadscodeads);
        if (allmypdfadsh_ads < 3) {
            allmypdf_loadInterstitialAd();
            Log.d("allmypdfads", "loadInterstitialAd load ");
        }
    }

}
