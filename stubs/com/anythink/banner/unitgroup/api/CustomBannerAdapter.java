// Stand-in for TopOn's custom banner adapter base (com.anythink); open so the app's adapters extend it.
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    public abstract boolean isAdReady();

    public abstract View getBannerView();
}
