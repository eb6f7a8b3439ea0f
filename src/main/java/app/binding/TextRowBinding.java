/*
 * Holds a LinearLayoutCompat root and four AppCompatTextViews taken from the caller; getRoot
 * returns that root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

public final class TextRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final AppCompatTextView textView1;

    @NonNull
    public final AppCompatTextView textView10;

    @NonNull
    public final AppCompatTextView textView2;

    @NonNull
    public final AppCompatTextView textView3;

    /**
     * All eleven parameters are positional: the root, then six LinearLayoutCompat rows, then the
     * text views in the order 1, 10, 2, 3. The first seven share one type and the last four
     * another, so the compiler cannot catch a swap within either run. Callers must keep this exact
     * order.
     */
    public TextRowBinding(
            @NonNull LinearLayoutCompat root,
            @NonNull LinearLayoutCompat rowLayout1,
            @NonNull LinearLayoutCompat rowLayout2,
            @NonNull LinearLayoutCompat rowLayout3,
            @NonNull LinearLayoutCompat rowLayout4,
            @NonNull LinearLayoutCompat rowLayout5,
            @NonNull LinearLayoutCompat rowLayout6,
            @NonNull AppCompatTextView textView1,
            @NonNull AppCompatTextView textView10,
            @NonNull AppCompatTextView textView2,
            @NonNull AppCompatTextView textView3
    ) {
        this.root = root;
        this.textView1 = textView1;
        this.textView10 = textView10;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
