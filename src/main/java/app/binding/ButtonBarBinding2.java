/*
 * Holds the views of the dialog_widget_tip layout: a LinearLayout root and its allowView button. A
 * caller either builds it from views already found, or calls inflate, which creates the layout,
 * adds it to a parent only if asked, and looks up the button under the new root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.lanlevio.document.reader.my.pdf.R;

public final class ButtonBarBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton allowView;

    public ButtonBarBinding2(@NonNull LinearLayout root, @NonNull MaterialButton allowView) {
        this.root = root;
        this.allowView = allowView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ButtonBarBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflate call passes false for attaching, so it returns this layout's own root rather
        // than the parent. The attach, when requested, is done by hand on the next line.
        View root = inflater.inflate(R.layout.dialog_widget_tip, parent, false);
        if (attachToParent) parent.addView(root);
        // The cast requires the layout's top element to be a LinearLayout; any other root class
        // throws ClassCastException here.
        return new ButtonBarBinding2((LinearLayout) root, root.findViewById(R.id.allowView));
    }
}
