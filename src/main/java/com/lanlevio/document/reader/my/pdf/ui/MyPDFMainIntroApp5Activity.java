/*
 * Last intro step reuses the shared intro layout with the edit title and pictures, and starts
 * preloading a native ad into the shared NativeAdManagerfull singleton as soon as it is created.
 * The next button hands off to proceedWithAppLogic, which leaves the intro for the language
 * screen. The ad loaded here stays in the singleton, where a later screen can read it through
 * getNativeAd.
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
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFLanguageActivity;

public class MyPDFMainIntroApp5Activity extends Activity {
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
        setContentView(R.layout.mypdf_activity_main_intro);
        // Started before the views are bound so the request runs while the user reads this step.
        // The manager skips it when the is_remove_ad preference is true or a load is already
        // running, and on failure tries its two backup units in turn.
        NativeAdManagerfull.getInstance().loadNativeAd(this, "ca-app-pub-0000000000000000/0000000001");
        tilte_tv_intro = findViewById(R.id.tilte_tv_intro);
        tv_next_intro = findViewById(R.id.tv_next_intro);
        iv_intro = findViewById(R.id.iv_intro);
        iv_step_intro = findViewById(R.id.iv_step_intro);

        tilte_tv_intro.setText("Easy to edit");
        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.mypdf_img_intro_4));
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.mypdf_step5));

        tv_next_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                proceedWithAppLogic();

            }
        });

    }


    /**
     * Opens the language screen, then finishes so back does not reopen the intro, using the same
     * fade as the other intro steps.
     */
    private void proceedWithAppLogic() {
        Intent intent = new Intent(this, MyPDFLanguageActivity.class);
        startActivity(intent);
        finish();

        overridePendingTransition(R.anim.custom_fade_in, R.anim.custom_fade_out);
    }


}
