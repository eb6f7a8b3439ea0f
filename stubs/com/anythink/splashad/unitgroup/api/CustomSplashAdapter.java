// Stand-in for TopOn's custom splash adapter base (com.anythink); open so the app's adapters extend it.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    public abstract boolean isAdReady();

    public abstract void show(Activity activity, ViewGroup container);
}
