/*
 * Binds a ConstraintLayout root holding a content area, left and right panels and five text
 * labels. bind is the entry point: it looks up the eight children one at a time in constructor
 * order, recording each id just before its lookup, and builds the binding only when all are found.
 * If any lookup fails it turns the recorded id into a resource name and throws, so the message
 * names the first missing view. The constructor only stores references and getRoot returns the
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanlevio.document.reader.my.pdf.R;

public final class FiveLabelBinding implements ViewBinding {
    /**
     * Looked up as R.id.fiveContent, a child of the root; rootLayout holds the root itself.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final AppCompatTextView labelFive;

    @NonNull
    public final AppCompatTextView labelFour;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelThree;

    @NonNull
    public final AppCompatTextView labelTwo;

    /**
     * leftPanel and rightPanel come from the constructor's left and right parameters, looked up as
     * R.id.leftPanel and R.id.rightPanel.
     */
    @NonNull
    public final RelativeLayout leftPanel;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RelativeLayout rightPanel;

    public FiveLabelBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
            @NonNull RelativeLayout left, @NonNull RelativeLayout right,
            @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelTwo,
            @NonNull AppCompatTextView labelThree, @NonNull AppCompatTextView labelFour,
            @NonNull AppCompatTextView labelFive) {
        this.rootLayout = rootView;
        this.content = content;
        this.leftPanel = left;
        this.rightPanel = right;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    @NonNull
    public static FiveLabelBinding bind(@NonNull View view) {
        // id of the child being looked up, reported if that child is missing
        int id = R.id.fiveContent;
        // findChildViewById returns null when the id is not found under the root's children, which
        // drives each null check below; it never matches the root itself.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.fiveContent);
        if (constraintLayout != null) {
            // Nesting stops at the first null, so later children are not searched and only one
            // missing view is reported even when several are absent.
            id = R.id.leftPanel;
            RelativeLayout leftLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.leftPanel);
            if (leftLayout != null) {
                id = R.id.rightPanel;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rightPanel);
                if (relativeLayout != null) {
                    id = R.id.labelOne;
                    AppCompatTextView textOne = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.labelOne);
                    if (textOne != null) {
                        id = R.id.labelTwo;
                        AppCompatTextView textTwo = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.labelTwo);
                        if (textTwo != null) {
                            id = R.id.labelThree;
                            AppCompatTextView textThree = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.labelThree);
                            if (textThree != null) {
                                id = R.id.labelFour;
                                AppCompatTextView textFour = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.labelFour);
                                if (textFour != null) {
                                    id = R.id.labelFive;
                                    AppCompatTextView textFive = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.labelFive);
                                    if (textFive != null) {
                                        // The root is cast rather than looked up; a root that is
                                        // not a ConstraintLayout throws ClassCastException here,
                                        // only after all eight children were found.
                                        return new FiveLabelBinding((ConstraintLayout) view,
                                                constraintLayout, leftLayout, relativeLayout, textOne, textTwo,
                                                textThree, textFour, textFive);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if the first two children
        // exist and the third does not, id holds R.id.rightPanel and that name is reported. If the id
        // has no resource name, getResourceName throws Resources.NotFoundException instead.
        String resourceName = view.getResources().getResourceName(id);
        // The binding is never returned partly filled: every path that misses a view ends in this
        // throw.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
