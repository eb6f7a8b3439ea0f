/*
 * Plain Activity that sets the activity_main3 layout and at once asks the shared
 * InterstitialAdManager to show its interstitial, passing itself as the required Activity.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.app.Activity;
import android.os.Bundle;
import com.lanlevio.document.reader.my.pdf.R;

public class MainActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        // Show the interstitial ad
        InterstitialAdManager.getInstance().showInterstitialAd(this);
    }
}
