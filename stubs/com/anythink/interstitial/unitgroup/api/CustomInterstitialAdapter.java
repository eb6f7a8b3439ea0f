// Stand-in for TopOn's custom interstitial adapter base (com.anythink); open so the app's adapters extend it.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
