/*
 * Binds R.layout.activity_about, whose ConstraintLayout root holds a title, an icon and a message.
 * inflate creates the view tree and fills the fields through findViewById; the constructor only
 * stores them and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import com.lanlevio.document.reader.my.pdf.R;

public final class EmptyMessageBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    public EmptyMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
            @NonNull AppCompatImageView icon, @NonNull TextView messageText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.icon = icon;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EmptyMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes from the XML produce no LayoutParams,
        // and the result is detached; the caller must attach getRoot to a container before it is
        // laid out.
        View root = inflater.inflate(R.layout.activity_about, null, false);
        return new EmptyMessageBinding((ConstraintLayout) root, root.findViewById(R.id.titleText),
                root.findViewById(R.id.icon), root.findViewById(R.id.messageText));
    }
}
