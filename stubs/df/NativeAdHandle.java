// Stand-in for the Mitavio SDK's handle on a shown native ad: dismiss() takes the ad off the screen.
package df;

import android.view.ViewGroup;

import adview.NativeAdContainer;

public final class NativeAdHandle {
    private final NativeAdContainer container;

    public NativeAdHandle(NativeAdContainer container) {
        this.container = container;
    }

    public void dismiss() {
        if (container.getParent() instanceof ViewGroup) ((ViewGroup) container.getParent()).removeView(container);
    }
}
