// Stand-in for TopOn's custom rewarded-video adapter base (com.anythink); open so the app's adapters extend it.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
