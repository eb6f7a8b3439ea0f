/*
 * Intro slide fragment that requests the second native ad unit from the shared NativeAdManager on
 * every view creation, then inflates the fragment_intro_two layout.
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

public class IntroFragmentFour extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NativeAdManager.getInstance().loadNativeAd(getContext(), "YOUR_NATIVE_AD_UNIT_ID_2");
        // The false flag returns the view unattached so the host can attach it.
        return inflater.inflate(R.layout.fragment_intro_two, container, false);
    }
}
