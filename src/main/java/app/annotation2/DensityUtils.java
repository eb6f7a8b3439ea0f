/*
 * Converts dp values to pixels using the given context's screen density.
 */
package app.annotation2;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import org.jetbrains.annotations.NotNull;

public final class DensityUtils {
    public static final float dpToPx(@NotNull Context context, float dp) {
        Resources resources = context.getResources();
        // Unit 1 is COMPLEX_UNIT_DIP, so 8 dp at density 2.0 gives 16 px.
        return TypedValue.applyDimension(1, dp, resources.getDisplayMetrics());
    }
}
