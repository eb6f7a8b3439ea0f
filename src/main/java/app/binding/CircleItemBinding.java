/*
 * Wraps a FrameLayout holding a single CircleView, both found by the caller. getRoot hands back
 * the frame, so the item is attached or reused as one view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lanlevio.document.reader.my.pdf.ui.widget.CircleView;

import androidx.viewbinding.ViewBinding;

public final class CircleItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final CircleView circle;

    public CircleItemBinding(@NonNull FrameLayout rootView, @NonNull CircleView circle) {
        this.rootView = rootView;
        this.circle = circle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
