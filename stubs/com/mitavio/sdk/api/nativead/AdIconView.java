// Stand-in for the Mitavio SDK's native-ad icon view: an ImageView showing the placeholder's solid colour.
package com.mitavio.sdk.api.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
