/*
 * Sets a fixed localized string on the title TextView of a bound view, using the given Context for
 * lookup.
 */
package app.annotation;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import g5.ViewBinder;

import org.jetbrains.annotations.NotNull;

public final class TitleBinder extends ViewBinder {

    @NotNull
    public final Context context;

    public TitleBinder(@NotNull Context context) {
        // Unit 1 is dp, so 13 dp becomes pixels via system display metrics; at density 2.0 that
        // gives 26.
        super((int) TypedValue.applyDimension(1, 13.0f, Resources.getSystem().getDisplayMetrics()));
        this.context = context;
    }

    @Override
    public final void bind(View view) {
        // A null view or a missing title view ends binding without changes.
        TextView titleView = view != null ? (TextView) view.findViewById(R.id.app_resize_item_title) : null;
        if (titleView == null) {
            return;
        }
        titleView.setText(this.context.getString(R.string.setting_for_user));
    }
}
