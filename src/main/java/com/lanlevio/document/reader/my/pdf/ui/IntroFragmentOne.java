/*
 * First intro slide: on view creation it requests the first native ad unit, tries to show the
 * shared interstitial, and inflates fragment_intro_one.
 */
package com.lanlevio.document.reader.my.pdf.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.lanlevio.document.reader.my.pdf.R;

public class IntroFragmentOne extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NativeAdManager.getInstance().loadNativeAd(getContext(), "YOUR_NATIVE_AD_UNIT_ID_1");
        // Shows only if the is_remove_ad preference is off, at least 60 seconds have passed since
        // the last dismissal, and an interstitial was loaded earlier, since nothing here loads
        // one.
        InterstitialAdManager.getInstance().showInterstitialAd(getContext());
        return inflater.inflate(R.layout.fragment_intro_one, container, false);
    }
}
