/*
 * Binds one paywall plan card: bind wraps a given root and looks up the card's package, price,
 * discount and tag views under it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanlevio.document.reader.my.pdf.R;

/** One plan card of the paywall (layout item_plan). */
public final class PlanItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout planBackground;
    @NonNull public final LinearLayout planCard;
    @NonNull public final LinearLayout layoutPlan;
    @NonNull public final TextView txtPackageType;
    @NonNull public final TextView tvPrice;
    @NonNull public final TextView tvPriceDetail;
    @NonNull public final TextView tvOriginalPrice;
    @NonNull public final TextView tvDiscount;
    @NonNull public final TextView tagView;

    /**
     * Lookups start at this root, so the three cards SubscriptionBinding binds from the same
     * layout each get their own views despite sharing ids; the root must be a RelativeLayout or
     * the cast throws.
     */
    private PlanItemBinding(View root) {
        planBackground = (RelativeLayout) root;
        planCard = root.findViewById(R.id.planCard);
        layoutPlan = root.findViewById(R.id.layoutPlan);
        txtPackageType = root.findViewById(R.id.txtPackageType);
        tvPrice = root.findViewById(R.id.tvPrice);
        tvPriceDetail = root.findViewById(R.id.tvPriceDetail);
        tvOriginalPrice = root.findViewById(R.id.tvOriginalPrice);
        tvDiscount = root.findViewById(R.id.tvDiscount);
        tagView = root.findViewById(R.id.tagView);
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    @NonNull
    public static PlanItemBinding bind(@NonNull View root) {
        return new PlanItemBinding(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return planBackground;
    }
}
