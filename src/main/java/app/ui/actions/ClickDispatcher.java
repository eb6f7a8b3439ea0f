/*
 * Click handler with two modes. Kind 0 removes a container's child view. Any other kind runs a
 * callback only when enough time has passed since the last accepted click on the same view. The
 * throttle state lives in two view tags, so any code using the same tag keys on that view shares
 * it.
 */
package app.ui.actions;

import android.view.View;
import android.view.ViewGroup;

import app.binding.FrameContainerBinding;

import kotlin.jvm.functions.Function1;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;

    public final View targetView;

    public final Object payload;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Long l;
        Long l2;
        int i2 = this.kind;
        Object obj = this.payload;
        View view2 = this.targetView;
        switch (i2) {
            // Kind 0 expects targetView to be a ViewGroup and payload the binding whose rootView
            // it holds.
            case 0:
                ((ViewGroup) view2).removeView(((FrameContainerBinding) obj).rootView);
                return;
            default:
                // Throttled click: one tag holds the time of the last accepted click, the other the minimum interval.
                Function1 callback = (Function1) obj;
                long currentTimeMillis = System.currentTimeMillis();
                Object tag = view2.getTag(2147418114);
                if (tag instanceof Long) {
                    l = (Long) tag;
                } else {
                    l = null;
                }
                long j = 0;
                // A missing last-click tag and a missing interval tag both count as 0, so on a
                // view with neither tag every click passes.
                long longValue = currentTimeMillis - (l != null ? l.longValue() : 0);
                Object tag2 = view2.getTag(2147418113);
                if (tag2 instanceof Long) {
                    l2 = (Long) tag2;
                } else {
                    l2 = null;
                }
                // Example: with an interval of 500 and a last accepted click at 1000, a click at
                // 1300 gives 300 and is dropped without touching the tag. A click at 1600 gives
                // 600, passes and stores 1600.
                if (longValue >= (l2 != null ? l2.longValue() : j)) {
                    view2.setTag(2147418114, Long.valueOf(currentTimeMillis));
                    j = 1;
                } else {
                    j = 0;
                }
                if (j != 0) {
                    callback.invoke(view2);
                    return;
                }
                return;
        }
    }

    public ClickDispatcher(View view, Object obj, int i2) {
        this.kind = i2;
        this.targetView = view;
        this.payload = obj;
    }
}
