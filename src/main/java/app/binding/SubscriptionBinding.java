/*
 * Inflates the paywall layout and gathers its views: the head's title and banner, four feature
 * lines, three plan cards each bound as a PlanItemBinding, and the action and footer texts and
 * buttons.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.lanlevio.document.reader.my.pdf.R;

/** The paywall (layout activity_subscription). */
public final class SubscriptionBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final LinearLayout headLayout;
    @NonNull public final Top layoutTop;
    @NonNull public final ViewBinding banner;
    @NonNull public final TextView txFeature1;
    @NonNull public final TextView txFeature2;
    @NonNull public final TextView txFeature3;
    @NonNull public final TextView txFeature4;
    @NonNull public final PlanItemBinding planWeek;
    @NonNull public final PlanItemBinding planMonth;
    @NonNull public final PlanItemBinding planYear;
    @NonNull public final LinearLayout extraLayout;
    @NonNull public final TextView txtPrimary;
    @NonNull public final TextView txtSecondary;
    @NonNull public final LinearLayout bottomLayout;
    @NonNull public final TextView txtSubscriptionInfo;
    @NonNull public final MaterialButton txtClearCode;
    @NonNull public final MaterialButton txtRestore;

    /** The title and banner image of the head. */
    public static final class Top {
        @NonNull public final TextView tvTitle;
        @NonNull public final ImageView ivBanner;

        /**
         * Title and banner are searched only under the view given, which the outer constructor
         * passes as headLayout.
         */
        Top(View root) {
            tvTitle = root.findViewById(R.id.tvTitle);
            ivBanner = root.findViewById(R.id.ivBanner);
        }
    }

    /**
     * Fields are filled in declaration order; headLayout must be found before layoutTop, which
     * searches under it.
     */
    private SubscriptionBinding(View view) {
        root = (LinearLayout) view;
        headLayout = view.findViewById(R.id.headLayout);
        layoutTop = new Top(headLayout);
        View bannerView = view.findViewById(R.id.banner);
        // The banner view is wrapped in a lambda, which works because ViewBinding's only abstract
        // method is getRoot; callers get the view back through banner.getRoot().
        banner = () -> bannerView;
        txFeature1 = view.findViewById(R.id.txFeature1);
        txFeature2 = view.findViewById(R.id.txFeature2);
        txFeature3 = view.findViewById(R.id.txFeature3);
        txFeature4 = view.findViewById(R.id.txFeature4);
        // Each plan card is bound from its own container, so ids repeated inside the three cards
        // resolve to the right card.
        planWeek = PlanItemBinding.bind(view.findViewById(R.id.planWeek));
        planMonth = PlanItemBinding.bind(view.findViewById(R.id.planMonth));
        planYear = PlanItemBinding.bind(view.findViewById(R.id.planYear));
        extraLayout = view.findViewById(R.id.extraLayout);
        txtPrimary = view.findViewById(R.id.txtPrimary);
        txtSecondary = view.findViewById(R.id.txtSecondary);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        txtSubscriptionInfo = view.findViewById(R.id.txtSubscriptionInfo);
        txtClearCode = view.findViewById(R.id.txtClearCode);
        txtRestore = view.findViewById(R.id.txtRestore);
    }

    @NonNull
    public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent means the root's layout_ attributes yield no LayoutParams until
        // the view is placed, for instance by setContentView.
        return new SubscriptionBinding(inflater.inflate(R.layout.activity_subscription, null, false));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
