/*
 * First intro screen sets up the reminder notification and preloads a native ad before the user
 * moves on to the second intro step. Scheduling goes through requstNotiAlarm, which picks a path
 * by platform level: below Android 12 it schedules right away, and from Android 12 up it first
 * checks the exact-alarm grant. The next button opens the second step, finishes this one and fades
 * between them.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lanlevio.document.reader.my.pdf.R;

public class MyPDFMainIntroAppActivity extends Activity {
    private InterstitialAd interallmypdfadsAd;
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    private ImageView iv_step_intro, iv_intro;
    private TextView tilte_tv_intro, detail_tv_intro, tv_next_intro;

    private AlarmManager alarmManager;
    private RelativeLayout frameNativeAd1 ;
    private CardView cv_ad_native_300;
    private RelativeLayout fl_nativew_view_300;
    private NativeAdManagerfull nativeAdManagerfull;
    private NativeAd preloadedAd;
    private final String TAG = "MainActivity";
    private int clickCount = 0;
    private com.lanlevio.document.reader.my.pdf.App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypdf_activity_main_intro_app);

        // Initialize views
        tilte_tv_intro = findViewById(R.id.tilte_tv_intro);
        tv_next_intro = findViewById(R.id.tv_next_intro);
        iv_intro = findViewById(R.id.iv_intro);
        iv_step_intro = findViewById(R.id.iv_step_intro);
        // Runs during onCreate, so on Android 12 and up without the exact-alarm grant the system
        // settings screen opens over this intro as soon as it appears.
        requstNotiAlarm();
        NativeAdManagerfull.getInstance().loadNativeAd(this, "ca-app-pub-0000000000000000/0000000002");

        tv_next_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent intent = new Intent(MyPDFMainIntroAppActivity.this, MyPDFMainIntroApp2Activity.class);
                        startActivity(intent);
                        finish();
                         overridePendingTransition(R.anim.custom_fade_in, R.anim.custom_fade_out);

            }
        });
    }

    private void requstNotiAlarm() {
        // Exact-alarm grants exist only from Android 12 (API 31), so older devices skip the check
        // and schedule directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestExactAlarmPermission();
        }else {
            ScheduleNotification.scheduleNotification(this);
        }
    }
    private void requestExactAlarmPermission() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // canScheduleExactAlarms exists from API 31, which the caller's version check guarantees.
        // When the grant is missing, this method only opens the settings screen and schedules
        // nothing. No result is awaited, so returning from settings does not retry the scheduling
        // here.
        if (alarmManager.canScheduleExactAlarms()) {
            // Permission already granted, schedule notification
            ScheduleNotification.scheduleNotification(this);
        } else {
            // Open settings to allow user to grant permission
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            startActivity(intent);
        }
    }
}
