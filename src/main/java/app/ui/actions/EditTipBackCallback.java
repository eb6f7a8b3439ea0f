/*
 * Back-press handler for the edit-button tip. While the tip is attached, back removes it and
 * reports the event. Otherwise the press is passed on to the rest of the dispatcher.
 */
package app.ui.actions;

import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

import app.cloud.EventReporter;
import widget.TipView;

public final class EditTipBackCallback extends OnBackPressedCallback {

    public final TipView holder;
    public final ViewGroup container;
    public final OnBackPressedDispatcher dispatcher;

    public EditTipBackCallback(TipView tipView, ViewGroup viewGroup, OnBackPressedDispatcher onBackPressedDispatcher) {
        super(true);
        this.holder = tipView;
        this.container = viewGroup;
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override
    public final void handleOnBackPressed() {
        if (this.holder.getParent() != null) {
            EventReporter.reportEvent("edit_button_tip_click", "other");
            this.container.removeView(this.holder);
            return;
        }
        // Disabling first is required: if this handler stayed enabled, onBackPressed would call it
        // again instead of the next handler.
        setEnabled(false);
        this.dispatcher.onBackPressed();
    }
}
