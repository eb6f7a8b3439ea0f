/*
 * Permission screen asks for the notification permission and the exact-alarm grant, then hands off
 * to the first intro screen while an interstitial ad loads through Interstitial2AdManager. Below
 * Android 12 it moves on at once. From Android 12 it moves on by itself when exact alarms are
 * already allowed; otherwise it waits for the grant button, the settings result or the continue
 * button. navigateToMainActivity and checkintent stop those automatic paths from launching the
 * intro more than once.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.lanlevio.document.reader.my.pdf.R;

public class MyPDFPermissionRequestActivity extends Activity {

    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_SCHEDULE_EXACT_ALARM = 1001;
    /**
     * Set by the first navigateToMainActivity call; later calls see it and do nothing.
     */
    private boolean checkintent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypdf_activity_splash_welcome);

        Interstitial2AdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000003");


        TextView grantButton = findViewById(R.id.gmibtnGrantPermission);
        TextView continueButton = findViewById(R.id.gmibtnContinue);

        // The continue button stays hidden until the grant button is tapped, so the user gets a
        // way forward even if the exact-alarm grant is refused.
        continueButton.setVisibility(View.GONE);

        // Below Android 13 POST_NOTIFICATIONS is not a runtime permission, and below Android 12
        // there is no exact-alarm grant, so there the screen moves on without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            navigateToMainActivity();
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // On Android 14 with exact alarms allowed, the notification dialog is requested above,
        // then requestExactAlarmPermission finds the grant and navigates. The next call then hits
        // the checkintent guard and does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
            requestExactAlarmPermission();
            navigateToMainActivity();
        }


        grantButton.setOnClickListener(v -> {

            // Below Android 12 the tap only reveals the continue button, but onCreate has already
            // left this screen on those devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    requestExactAlarmPermission();
            }

                continueButton.setVisibility(View.VISIBLE);

        });


        continueButton.setOnClickListener(v -> {

            // This path skips navigateToMainActivity, so checkintent does not guard it.
            startActivity(new Intent(this, MyPDFMainIntroAppActivity.class));
            finish();

        });
    }

    private void requestNotificationPermission() {
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_POST_NOTIFICATIONS);
        }
    }

    private void requestExactAlarmPermission() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (!alarmManager.canScheduleExactAlarms()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            // Started for a result so onActivityResult can check the grant again when the user
            // returns from settings.
            startActivityForResult(intent, REQUEST_CODE_SCHEDULE_EXACT_ALARM);
        } else {
            navigateToMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_POST_NOTIFICATIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted exact-alarm permission moves on automatically; if it was refused, the
        // user stays here and can use the continue button.
        if (requestCode == REQUEST_CODE_SCHEDULE_EXACT_ALARM) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                    navigateToMainActivity(); // Proceed if permission granted
                }
            }
        }
    }

    private void navigateToMainActivity() {
        if (!checkintent) {
            checkintent = true;
            Intent intent;

            intent = new Intent(MyPDFPermissionRequestActivity.this,  MyPDFMainIntroAppActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
