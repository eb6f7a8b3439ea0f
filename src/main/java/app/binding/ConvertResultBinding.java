/*
 * Has no inflate or bind method: whoever builds it looks the three views up and passes them in,
 * and getRoot returns the ConstraintLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of the conversion results screen: back button and the result list. */
public final class ConvertResultBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final AppCompatImageView button;
    @NonNull public final RecyclerView recyclerView;

    public ConvertResultBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView button,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.button = button;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
