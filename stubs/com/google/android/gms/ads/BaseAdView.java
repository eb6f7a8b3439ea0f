// Stand-in for Google Mobile Ads' BaseAdView (banner view base); only its response info is read.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    protected BaseAdView(Context context) {
        super(context);
    }

    /** The stand-in has no mediation response. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
