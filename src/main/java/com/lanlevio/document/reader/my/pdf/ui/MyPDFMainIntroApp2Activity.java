/*
 * Second screen of the intro sequence: it shows the step-two illustration, and its Next label
 * opens the third intro screen. It then closes itself with a right-to-left slide. None of the
 * declared ad, alarm or counter fields are read or written here, so the screen's behaviour depends
 * only on the layout and the Next click.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lanlevio.document.reader.my.pdf.R;

public class MyPDFMainIntroApp2Activity extends Activity {

    private ImageView iv_intro;
    private TextView tilte_tv_intro;
    private TextView detail_tv_intro, tv_next_intro;
    private ImageView iv_step_intro;
    private NativeAdManager nativeAdManager;

    private RelativeLayout fl_nativew_view_300,frameNativeAd1;
    private CardView cv_ad_native_300;

    private NativeAd preloadedAd;

    private InterstitialAd interallmypdfadsAd;

    private com.lanlevio.document.reader.my.pdf.App app;
    private AlarmManager alarmManager;

    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    private final String TAG = "MainActivity";


    private int clickCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_step2);

        tv_next_intro = findViewById(R.id.tv_next_intro);

        iv_step_intro = findViewById(R.id.iv_step_intro);
        // The step image is set in code, so the layout's own image for this view is replaced on
        // every launch.
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.ic_intro_2));

        tv_next_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyPDFMainIntroApp2Activity.this, MyPDFMainIntroApp3Activity.class);

                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing Back on step
                // three skips step two.
                finish();

                // Called right after startActivity and finish, so the slide animation applies to
                // this switch in place of the default transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);



            }
        });


    }
}
