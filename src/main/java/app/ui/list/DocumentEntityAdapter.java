/*
 * Lists local documents with their upload status in a RecyclerView, with rows inflated from
 * item_upload_document. All binding happens in the payload-aware onBindViewHolder. A full bind
 * wires the upload button and label listeners and sets the name, icon and tinted circle. A bind
 * with payloads only refreshes the progress bar. Both paths then set button and progress
 * visibility, the error label, the text color and the status line from the item's state. Upload
 * button taps go through DocumentItemClickListener to the DocumentActionListener.
 */
package app.ui.list;



import status.StringUtil;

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

import app.ui.actions.ActionClickListener;

import androidx.core.graphics.ColorUtils;

import app.binding.DocumentItemBinding;



import app.cloud.FileType;
import app.cloud.FileTypes;

import app.ui.document.DocumentActionListener;

import app.document.open.FileOpener;

import com.lanlevio.document.reader.my.pdf.App;
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;
import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.widget.GradientTextView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import enums.Ordinals;

import org.jetbrains.annotations.NotNull;

import app.model.DocumentItem;

import compat.CompatContext;

import androidx.viewbinding.ViewBindings;

public final class DocumentEntityAdapter
        extends RecyclerView.Adapter {
    @NotNull
    public final List<DocumentItem> items;

    @NotNull
    public final AppCompatActivity activity;

    @NotNull
    public final DocumentActionListener actionListener;

    /**
     * The passed list itself is kept as items; the adapter does not copy it.
     */
    public DocumentEntityAdapter(@NotNull ArrayList arrayList, @NotNull AppCompatActivity activity, @NotNull DocumentActionListener documentActionListener) {
        this.items = arrayList;
        this.activity = activity;
        this.actionListener = documentActionListener;

    }

    /**
     * Left empty; RecyclerView calls the three-argument overload below, which does the binding.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentViewHolder viewHolder = (DocumentViewHolder) holder;

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_document, parent, false);

        int id = R.id.progressBar;
        CircularProgressIndicator progressBar = (CircularProgressIndicator) ViewBindings.findChildViewById(itemView, id);
        if (progressBar != null) {

            id = R.id.itemDivider;
            View childView = ViewBindings.findChildViewById(itemView, id);
            if (childView != null) {

                id = R.id.dateText;
                AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(itemView, id);
                if (dateText != null) {

                    id = R.id.iconView;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(itemView, id);
                    if (iconView != null) {

                        id = R.id.itemNameText;
                        AppCompatTextView itemName = (AppCompatTextView) ViewBindings.findChildViewById(itemView, id);
                        if (itemName != null) {

                            // The root is cast to ConstraintLayout before the remaining lookups;
                            // any other root type would throw ClassCastException.
                            ConstraintLayout intent = (ConstraintLayout) itemView;

                            id = R.id.drag_view;
                            ImageView dragView = (ImageView) ViewBindings.findChildViewById(itemView, id);
                            if (dragView != null) {

                                id = R.id.uploadAction;
                                AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(itemView, id);
                                if (imageView != null) {

                                    id = R.id.iv_circleContainer;
                                    RelativeLayout circleContainer = (RelativeLayout) ViewBindings.findChildViewById(itemView, id);
                                    if (circleContainer != null) {

                                        id = R.id.labelText;
                                        GradientTextView tvlabel = (GradientTextView) ViewBindings.findChildViewById(itemView, id);
                                        if (tvlabel != null) {

                                            DocumentItemBinding binding = new DocumentItemBinding(intent, progressBar, childView, dateText, iconView, itemName, imageView, circleContainer, tvlabel);
                                            return new DocumentViewHolder(binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(id)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        DocumentViewHolder viewHolder = (DocumentViewHolder) holder;

        // The superclass version forwards to the empty two-argument method, so this call adds no
        // work.
        super.onBindViewHolder(viewHolder, position, (List<Object>) list);
        DocumentItem item = (DocumentItem) this.items.get(position);

        AppCompatActivity activity = this.activity;
        // The status text for the state is fetched first and reused as the opening part of the
        // status line in every branch.
        String dateStr = activity.getResources().getString(StringUtil.getTextRes(item.state));

        if (!((Collection) list).isEmpty()) {

            int i = item.state;
            // The bar shows item.progress only in state 3; in any other state it is reset to 0.
            if (i == 3) {
                int progress = item.progress;
                if (progress != 0) {
                    viewHolder.binding.progressBar.setProgress(progress);
                } else {
                    viewHolder.binding.progressBar.setProgress(0);
                }

            } else {
                viewHolder.binding.progressBar.setProgress(0);
            }

        } else {
            // Full bind: attaches fresh listeners that capture this item and position, then fills
            // in the name, icon and circle color.
            DocEntity docEntity = item.entity;
            DocumentItemClickListener listener = new DocumentItemClickListener(item, position, this);
            viewHolder.binding.actionButton.setOnClickListener(listener);

            DocumentItemBinding binding = viewHolder.binding;
            ActionClickListener actionClickListener = new ActionClickListener(this, 1);
            binding.labelText.setOnClickListener(actionClickListener);

            binding.nameText.setText(docEntity.getName());

            FileType type = docEntity.getDocType();
            boolean lock = docEntity.isLock();

            int iconId = FileOpener.INSTANCE.getDocTypeIconRes(type);
            binding.iconView.setImageResource(iconId);
            // mutate() keeps the color change to this row's copy. Alpha 25 out of 255 gives
            // roughly a 10 percent tint of the type color.
            Drawable drawable = CompatContext.getDrawable(activity, R.drawable.doc_type_bg).mutate();

            if (drawable instanceof GradientDrawable) {
                int color = ColorUtils.setAlphaComponent(FileOpener.INSTANCE.getDocTypeColor(activity, docEntity.getDocType()), 25);
                ((GradientDrawable) drawable).setColor(color);
                binding.circleContainer.setBackground(drawable);
            }
            int i = item.state;
            // The action button shows only in states 1 and 5, and the progress bar only in states
            // 2 and 3. Both are set again after the branch, so full and partial binds end with the
            // same visibility.
            boolean has = i == 1 || i == 5;
            binding.actionButton.setVisibility(!has ? View.GONE : View.VISIBLE);
            i = item.state;
            has = i == 3 || i == 2;
            binding.progressBar.setVisibility(!has ? View.GONE : View.VISIBLE);
            if (item.state == 3) {
                int progress2 = item.progress;
                if (progress2 != 0) {
                    binding.progressBar.setProgress(progress2);
                } else {
                    binding.progressBar.setProgress(0);
                }

            } else {
                binding.progressBar.setProgress(0);
            }

        }
        // Runs for both full and partial binds, so a payload update can still switch the button
        // and progress bar as the state changes.
        int state = item.state;
        viewHolder.binding.actionButton.setVisibility(state == 1 || state == 5 ? View.VISIBLE : View.GONE);
        state = item.state;
        viewHolder.binding.progressBar.setVisibility(state == 3 || state == 2 ? View.VISIBLE : View.GONE);
        // The normal color is set first. It is then overwritten by the branch below, and again by
        // the done color for ordinal 4.
        viewHolder.binding.dateText.setTextColor(CompatContext.getColor(activity, R.color.upload_state_text));
        // Status codes of 10201 and above count as errors: the label is shown and the status line
        // uses the error color.
        if (StringUtil.getCode(item.state) >= 10201) {
            viewHolder.binding.labelText.setVisibility(View.VISIBLE);
            viewHolder.binding.dateText.setTextColor(CompatContext.getColor(activity, R.color.upload_state_error));
        } else {
            viewHolder.binding.labelText.setVisibility(View.GONE);
            viewHolder.binding.dateText.setTextColor(CompatContext.getColor(activity, R.color.upload_state_text));
        }
        // The status line depends on the state's ordinal. 0 gives the status and total size. 2
        // gives the status plus transferred/total size. 4 gives the status, item date and size in
        // the done color. Anything else gives the status text alone.
        int statusIndex = Ordinals.ordinal(item.state);
        String format;
        if (statusIndex != 0) {
            if (statusIndex != 2) {

                if (statusIndex != 4) {
                    viewHolder.binding.dateText.setText(dateStr);
                } else {
                    DocEntity docEntity = item.entity;
                    // The date comes from the item, not the entity, and is formatted with
                    // FileOpener's date format for the activity.
                    String modify = FileOpener.INSTANCE.createDateFormat(activity).format(item.date);

                    String sizeString = FileTypes.formatFileSize(docEntity.getSize(), activity);
                    format = new StringBuilder(dateStr).append("  ").append(modify).append("  ").append(sizeString).toString();
                    viewHolder.binding.dateText.setText(format);
                    viewHolder.binding.dateText.setTextColor(CompatContext.getColor(activity, R.color.upload_state_done) );
                }

            } else {

                DocEntity docEntity = item.entity;
                // Transferred bytes are estimated from the percentage. A 2,000,000-byte file at
                // progress 40 gives 2,000,000 × 0.4 = 800,000 bytes, truncated toward zero by the
                // long cast.
                long backupSize = (long)((double)docEntity.getSize() * ((double)item.progress / 100 ));
                // Both sizes in this branch are formatted with the application instance rather
                // than the activity.
                String size = FileTypes.formatFileSize(backupSize, App.Companion.getInstance());
                String docSize = "/" + FileTypes.formatFileSize(docEntity.getSize(), App.Companion.getInstance());

                format = new StringBuilder(dateStr).append("  ").append(size).append(docSize).toString();
                viewHolder.binding.dateText.setText(format);
            }

        } else {
            format = FileTypes.formatFileSize(item.entity.getSize(), activity);
            format = new StringBuilder(dateStr).append("  ").append(format).toString();
            viewHolder.binding.dateText.setText(format);
        }
    }

    @Override
    public final int getItemCount() {

        return this.items.size();
    }

    /**
     * Wraps a row binding; the binding's root is the item view given to RecyclerView.
     */
    public static final class DocumentViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final DocumentItemBinding binding;

        public DocumentViewHolder(@NotNull DocumentItemBinding binding) {

            super(binding.root);
            this.binding = binding;

        }
    }

}
