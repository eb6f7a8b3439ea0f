/*
 * Shows a list of options, each a Triple of primary text resource, icon resource and secondary
 * text, in rows inflated from item_option. onCreateViewHolder checks that both text views exist
 * and wraps them in a FileInfoBinding, and onBindViewHolder fills a row from its Triple. Every row
 * shares one click listener, and because the row's id is set to the icon resource, the listener
 * can tell options apart by the clicked view's id.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.binding.FileInfoBinding;
import handler.ItemClickHandler;

import kotlin.Triple;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.lanlevio.document.reader.my.pdf.R;

public final class OptionAdapter extends RecyclerView.Adapter {
    @NotNull
    public final List<Triple<Integer, Integer, String>> options;
    @NotNull
    public final View.OnClickListener clickListener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OptionViewHolder viewHolder = (OptionViewHolder) holder;

        Triple<Integer, Integer, String> option = this.options.get(position);

        FileInfoBinding itemBinding = viewHolder.binding;

        // container is the same LinearLayout as the root and itemView, so the row's id becomes the
        // second value, which the shared click listener receives.
        itemBinding.container.setId(option.getSecond());
        // getFirst is unboxed and used as a string resource id.
        itemBinding.primaryText.setText(option.getFirst());

        // An empty tag hides the secondary line, and GONE also drops its space. It must not be null.
        boolean hasSecondaryText = option.getThird().length() > 0;
        if (hasSecondaryText) {
            itemBinding.secondaryText.setVisibility(View.VISIBLE);
            itemBinding.secondaryText.setText(option.getThird());
        } else {
            itemBinding.secondaryText.setVisibility(View.GONE);
        }

        // The same icon id serves as the start drawable, and the zeros leave the other sides
        // empty.
        itemBinding.primaryText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                option.getSecond(), 0, 0, 0
        );

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_option, parent, false);

        // The layout root must be a LinearLayout; it fills both the root and the container slots
        // of the binding.
        LinearLayout rootView = (LinearLayout) itemView;

        // id tracks the view being looked up, so the exception below names the first one that is
        // missing.
        int id = R.id.infoPrimary;
        AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.infoPrimary);
        if (primaryText != null) {
            id = R.id.infoSecondary;
            AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.infoSecondary);
            if (secondaryText != null) {
                FileInfoBinding itemBinding = new FileInfoBinding(
                        rootView,
                        rootView,
                        primaryText,
                        secondaryText
                );
                OptionViewHolder holder = new OptionViewHolder(itemBinding);

                return holder;
            }
        }

        String resName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    /**
     * The ItemClickHandler is stored as the View.OnClickListener handed to every holder.
     */
    public OptionAdapter(@NotNull ArrayList options, @NotNull ItemClickHandler clickListener) {
        this.options = options;
        this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
        return this.options.size();
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final FileInfoBinding binding;

        public OptionViewHolder(FileInfoBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
            // Set once per holder, so a recycled row keeps its listener without being set again in
            // bind.
            itemView.setOnClickListener(clickListener);
        }
    }
}
