/*
 * First intro screen here fills the shared intro layout with the merge-and-split title, its
 * picture and the step-three indicator. It then waits for the next button, which opens the fourth
 * intro screen, closes this one and fades between them, so the intro steps form a one-way chain.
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

public class MyPDFMainIntroApp3Activity extends Activity {
    private InterstitialAd interallmypdfadsAd;
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    private ImageView iv_step_intro, iv_intro;
    private TextView tilte_tv_intro, detail_tv_intro, tv_next_intro;

    private AlarmManager alarmManager;
    private RelativeLayout frameNativeAd1 ;
    private CardView cv_ad_native_300;
    private RelativeLayout fl_nativew_view_300;
    private NativeAdManagerfull NativeAdManagerfull;
    private NativeAd preloadedAd;
    private final String TAG = "MainActivity";
    private int clickCount = 0;
    private com.lanlevio.document.reader.my.pdf.App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypdf_activity_main_intro);
        tilte_tv_intro = findViewById(R.id.tilte_tv_intro);
        tv_next_intro = findViewById(R.id.tv_next_intro);
        iv_intro = findViewById(R.id.iv_intro);
        iv_step_intro = findViewById(R.id.iv_step_intro);
        // Text and images are set in code because the fifth intro screen inflates the same layout
        // and fills it with its own title and pictures.
        tilte_tv_intro.setText("Easily merge and split files");
        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.mypdf_img_intro_3));
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.mypdf_step3));

        tv_next_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPDFMainIntroApp3Activity.this, MyPDFMainIntroApp4Activity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the next
                // step does not return here.
                finish();
                // Called right after startActivity and finish so the fade pair replaces the
                // default animation for this switch.
                overridePendingTransition(R.anim.custom_fade_in, R.anim.custom_fade_out);
            }
        });
    }

}
