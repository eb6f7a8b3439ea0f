/*
 * Shows cloud file entries in a RecyclerView. Each row is inflated from item_cloud_file and bound
 * with the file's name, date, size, a type icon on a tinted circle, and its selection state. Every
 * bind creates fresh listeners for the row. Tapping the more button opens a detail sheet. Tapping
 * the row reports the entry to the FileActionListener when in selection mode, and otherwise opens
 * the same sheet. A long press switches the adapter into selection mode. The shared selectionMode
 * flag is read during binding and by the listeners.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.FileActionListener;

import cloud.CloudEntity;

import androidx.core.graphics.ColorUtils;

import com.lanlevio.document.reader.my.pdf.R;

import androidx.core.content.ContextCompat;

import app.binding.CloudItemBinding;

import com.blankj.utilcode.util.FileUtils;

import app.cloud.FileType;
import app.cloud.FileTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.document.open.FileOpener;

import org.jetbrains.annotations.NotNull;

import androidx.viewbinding.ViewBindings;

public final class CloudEntityAdapter
        extends RecyclerView.Adapter {
    @NotNull
    public final List<CloudEntity> items;

    @NotNull
    public final AppCompatActivity activity;

    @NotNull
    public final FileActionListener actionListener;
    /**
     * When true, rows show the check view instead of the more button, and row taps go to the
     * action listener. It is set by a long press, and visible changes appear only when rows are
     * bound again.
     */
    public boolean selectionMode;

    /**
     * The given list is stored directly as items, so the adapter reads whatever the caller later
     * puts into that list.
     */
    public CloudEntityAdapter(@NotNull ArrayList arrayList, @NotNull AppCompatActivity activity, @NotNull FileActionListener actionListener) {
        this.items = arrayList;
        this.activity = activity;
        this.actionListener = actionListener;
        this.selectionMode = false;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatActivity activity = this.activity;
        CloudEntityViewHolder holder2 = (CloudEntityViewHolder) holder;

        CloudEntity fileEntity = (CloudEntity) this.items.get(position);

        // Listeners capture the entity and this bind position, so a row rebound at another
        // position gets new listeners.
        CloudOpenClickListener listener = new CloudOpenClickListener(fileEntity, position, this);
        holder2.binding.moreButton.setOnClickListener(listener);

        CloudItemClickListener listener2 = new CloudItemClickListener(fileEntity, position, this);
        holder2.binding.itemLayout.setOnClickListener(listener2);

        CloudItemLongClickListener listener3 = new CloudItemLongClickListener(this, fileEntity);
        holder2.binding.itemLayout.setOnLongClickListener(listener3);
        holder2.binding.nameText.setText(fileEntity.name);

        // The pattern gives month/day/year and then 24-hour time, formatted in the activity's
        // configured locale. Two spaces and the formatted size follow it.
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy HH:mm", activity.getResources().getConfiguration().locale);
        String formatDate = sf.format(fileEntity.date);


        String filesize = FileTypes.formatFileSize(fileEntity.size, activity);
        String info = formatDate + "  " + filesize;
        holder2.binding.dateText.setText(info);
        // Exactly one of the check view and the more button is visible, chosen by selectionMode.
        holder2.binding.checkView.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder2.binding.moreButton.setVisibility(!selectionMode ? View.VISIBLE : View.GONE);
        // The check view's selected state mirrors the entity's own selected flag.
        holder2.binding.checkView.setSelected(fileEntity.selected);

        // set icon and color
        String fileExt = FileUtils.getFileExtension(fileEntity.name).toLowerCase(Locale.ROOT);
        FileType fileType = FileTypes.typeOfExtension(fileExt);

        int iconId = FileOpener.INSTANCE.getDocTypeIconRes(fileType);

        holder2.binding.iconView.setImageResource(iconId);

        // mutate() gives this row its own drawable state, so setting the color here does not
        // change the background of other rows.
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.doc_type_bg).mutate();

        if (drawable instanceof GradientDrawable) {
            // Alpha 25 out of 255 makes the type color about 10 percent opaque. If the drawable is
            // not a GradientDrawable, the circle background is left unchanged.
            int color = ColorUtils.setAlphaComponent(FileOpener.INSTANCE.getDocTypeColor(activity, fileType), 25);
            ((GradientDrawable) drawable).setColor(color);
            RelativeLayout circleContainer = holder2.binding.circleContainer;
            circleContainer.setBackground(drawable);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_file, parent, false);
        // missingId is updated before each lookup, so it always names the view whose lookup
        // failed.
        int missingId = R.id.itemDivider;
        View childView = ViewBindings.findChildViewById(itemView, R.id.itemDivider);
        if (childView != null) {
            missingId = R.id.checkView;
            ImageView checkImage = (ImageView) ViewBindings.findChildViewById(itemView, R.id.checkView);
            if (checkImage != null) {
                missingId = R.id.dateText;
                AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.dateText);
                if (dateText != null) {
                    missingId = R.id.iconView;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.iconView);
                    if (iconView != null) {
                        missingId = R.id.itemCheck;
                        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.itemCheck);
                        if (imageView != null) {
                            missingId = R.id.itemNameText;
                            AppCompatTextView itemName = (AppCompatTextView) ViewBindings.findChildViewById(itemView, R.id.itemNameText);
                            if (itemName != null) {
                                // The inflated root is cast to ConstraintLayout and passed twice
                                // to the binding constructor.
                                ConstraintLayout constraint = (ConstraintLayout) itemView;
                                missingId = R.id.iv_circleContainer;
                                RelativeLayout circle = (RelativeLayout) ViewBindings.findChildViewById(itemView, R.id.iv_circleContainer);
                                if (circle != null) {
                                    CloudItemBinding binding = new CloudItemBinding(constraint, childView, checkImage, dateText, iconView, imageView, itemName, constraint, circle);
                                    return new CloudEntityViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }

    @Override
    public final int getItemCount() {

        return this.items.size();
    }


    /**
     * Holds the row binding. The binding's root is the view handed to RecyclerView.
     */
    public static final class CloudEntityViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final CloudItemBinding binding;

        public CloudEntityViewHolder(@NotNull CloudItemBinding binding) {

            super(binding.root);
            this.binding = binding;
        }
    }

}
