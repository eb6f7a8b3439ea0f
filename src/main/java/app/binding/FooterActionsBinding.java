package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * toolbar is a nested IconTextRowBinding; its views are reached through it.
 */
public final class FooterActionsBinding implements ViewBinding {
    @NonNull public final MaterialButton cancelButton;

    @NonNull public final MaterialButton confirmButton;

    @NonNull public final AppCompatTextView messageText;

    @NonNull public final LinearLayout rootView;

    @NonNull public final IconTextRowBinding toolbar;

    /**
     * Order is root, cancel, confirm, toolbar, message. The two buttons share a type, so swapping
     * them still compiles.
     */
    public FooterActionsBinding(@NonNull final LinearLayout rootView, @NonNull final MaterialButton cancelButton,
            @NonNull final MaterialButton confirmButton, @NonNull final IconTextRowBinding toolbar,
            @NonNull final AppCompatTextView messageText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.toolbar = toolbar;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
