// Stand-in for the Mitavio SDK's native-ad media view: a frame showing the placeholder's solid colour.
package com.mitavio.sdk.api.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
