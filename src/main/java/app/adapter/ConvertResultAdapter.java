/*
 * Shows one row per ConvertItem: the source and output file types as tinted icons, the output file
 * name, a status text and icon, and a progress bar. onCreateViewHolder inflates the row and
 * gathers its views into a DocumentItemBinding2. The payload-aware onBindViewHolder fills that
 * binding and attaches OpenDocumentClickListener to the row body and ConvertItemDeleteListener to
 * the status icon. Both listeners call isRapidClick on this adapter, so lastClickTime is one
 * timestamp shared by every row.
 */
package app.adapter;

import android.content.Context;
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
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.binding.DocumentItemBinding2;
import app.convert.ConvertItem;
import app.convert.ConvertStatuses;
import app.status.StatusResources;
import app.cloud.FileType;
import app.cloud.FileTypes;

import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.ui.other.MyPDFConvertResultActivity;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 *  Adapter for displaying the convert result list.
 */
public final class ConvertResultAdapter extends RecyclerView.Adapter<ConvertResultAdapter.ViewHolder> {
    /**
     * Used by OpenDocumentClickListener as the context that starts the reader.
     */
    @NotNull
    public final AppCompatActivity activity;  // 附着的活动
    /**
     * Kept as the list passed in; getItemCount and ConvertItemDeleteListener read its current
     * size.
     */
    @NotNull
    public final List<ConvertItem> items;  // 数据

    /**
     * Zero makes the first click look a long time after the last one, so it is accepted.
     */
    public long lastClickTime = 0;  // 上次点击的时间戳

    /** Switch index of each FileType (by ordinal): Word 1, Excel 2, PowerPoint 3, others the default. */
    static final int[] TYPE_SWITCH = {0, 1, 2, 3, 0};

    /**
     * Any list changes made by the caller become visible here once the matching notify call is
     * made.
     */
    public ConvertResultAdapter(@NotNull List<ConvertItem> items,
                                @NotNull MyPDFConvertResultActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_convert_result, parent, false);
        // Id of the first required child that is missing
        int missingId = R.id.itemDivider;
        // missingId is moved forward before each lookup, so when a lookup fails it names the first
        // absent child, in this fixed order.
        View spacerView = ViewBindings.findChildViewById(view, R.id.itemDivider);
        if (spacerView != null) {
            missingId = R.id.itemStatusIcon;
            AppCompatImageView statusIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.itemStatusIcon);
            if (statusIcon != null) {
                missingId = R.id.itemThumbnail;
                // The thumbnail, arrow and mark are required to exist but are not kept in the
                // binding.
                if ((ImageView) ViewBindings.findChildViewById(view, R.id.itemThumbnail) != null) {
                    missingId = R.id.itemName;
                    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.itemName);
                    if (titleText != null) {
                        // The row root must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        missingId = R.id.itemArrow;
                        if ((ImageView) ViewBindings.findChildViewById(view, R.id.itemArrow) != null) {
                            missingId = R.id.itemSubtitle;
                            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.itemSubtitle);
                            if (subtitleText != null) {
                                missingId = R.id.itemMark;
                                if ((ImageView) ViewBindings.findChildViewById(view, R.id.itemMark) != null) {
                                    missingId = R.id.itemProgress;
                                    LinearProgressIndicator progress = (LinearProgressIndicator) ViewBindings.findChildViewById(view,
                                            R.id.itemProgress);
                                    if (progress != null) {
                                        missingId = R.id.actionLayout;
                                        RelativeLayout actionLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.actionLayout);
                                        if (actionLayout != null) {
                                            missingId = R.id.actionIcon;
                                            ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.actionIcon);
                                            if (actionIcon != null) {
                                                missingId = R.id.optionsLayout;
                                                RelativeLayout optionsLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.optionsLayout);
                                                if (optionsLayout != null) {
                                                    missingId = R.id.optionsIcon;
                                                    ImageView optionsIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.optionsIcon);
                                                    if (optionsIcon != null) {
                                                        // The root layout is passed twice, as the binding
                                                        // root and as contentLayout, which later receives
                                                        // the open-document click.
                                                        DocumentItemBinding2 binding = new DocumentItemBinding2(layout, spacerView,
                                                                statusIcon, titleText, layout, subtitleText, progress,
                                                                actionLayout, actionIcon, optionsLayout, optionsIcon);
                                                        return new ViewHolder(binding);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without itemThumbnail fails with "Missing required view with ID: "
        // followed by that id's full resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        // Binding is done in the payload overload below.
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, final int position, @NotNull List<Object> list) {
        // RecyclerView's default payload overload forwards to the two-argument version, which is
        // empty here, so this call has no effect on the row.
        super.onBindViewHolder(holder, position, list);
        @NotNull final ConvertItem item = items.get(position);
        @NotNull final DocumentItemBinding2 binding = holder.binding;

        @NotNull
        Context context = binding.contentLayout.getContext();

        // No payloads means a full bind; a partial update with payloads skips the file-type
        // visuals and refreshes only the status, progress and listeners below.
        if (list.isEmpty()) {
            // Source file type icon and tinted background
            Set<String> my = FileTypes.pdfExtensions;
            FileType sourceType = FileTypes.typeOf(new File(item.sourcePath));
            int[] typeSwitch = TYPE_SWITCH;
            ImageView imageOptions = binding.optionsIcon;
            int buginc;
            // The enum ordinal indexes TYPE_SWITCH; e.g. ordinal 2 gives case 2 and the Excel
            // icon, while ordinal 0 or 4 gives 0 and falls to the PDF icon.
            switch (typeSwitch[sourceType.ordinal()]) {
                case 1:
                    buginc = R.drawable.ic_file_word;
                    break;

                case 2:
                    buginc = R.drawable.ic_file_excel;
                    break;

                case 3:
                    buginc = R.drawable.ic_file_ppt;
                    break;

                default:
                    buginc = R.drawable.ic_file_pdf;
                    break;
            }
            imageOptions.setImageResource(buginc);

            // The source type is computed again the same way, to pick the colour matching the icon
            // chosen above.
            int sourceTypeIndex = typeSwitch[FileTypes.typeOf(new File(item.sourcePath)).ordinal()];
            int outputColorRes = R.color.file_type_pdf;
            int sourceColorRes;
            switch (sourceTypeIndex) {
                case 1:
                    sourceColorRes = R.color.file_type_word;
                    break;

                case 2:
                    sourceColorRes = R.color.file_type_excel;
                    break;

                case 3:
                    sourceColorRes = R.color.file_type_ppt;
                    break;

                default:
                    sourceColorRes = R.color.file_type_pdf;
                    break;
            }
            int sourceColor = ContextCompat.getColor(context, sourceColorRes);
            Drawable bugdr = ContextCompat.getDrawable(context, R.drawable.bg_file_type);
            // A non-gradient drawable is not applied, so the options layout keeps whatever
            // background it already had.
            if (bugdr instanceof GradientDrawable) {
                // mutate gives this view its own drawable state, so recolouring it does not
                // recolour other drawables loaded from bg_file_type.
                bugdr = bugdr.mutate();
                // An alpha of 25 out of 255 leaves the type colour at roughly 10% opacity as a
                // faint tint.
                int buginc3 = ColorUtils.setAlphaComponent(sourceColor, 25);
                ((GradientDrawable) bugdr).setColor(buginc3);
                binding.optionsLayout.setBackground(bugdr);
            }

            // Output file type icon and tinted background
            String outputPath = item.outputPath;
            // The same icon variable now points at the output icon, so the steps below style the
            // output side.
            imageOptions = binding.actionIcon;
            switch (typeSwitch[FileTypes.typeOf(new File(outputPath)).ordinal()]) {
                case 1:
                    buginc = R.drawable.ic_file_word;
                    break;

                case 2:
                    buginc = R.drawable.ic_file_excel;
                    break;

                case 3:
                    buginc = R.drawable.ic_file_ppt;
                    break;

                default:
                    buginc = R.drawable.ic_file_pdf;
                    break;
            }
            imageOptions.setImageResource(buginc);

            // outputColorRes already holds the PDF colour, so the default case only needs to leave
            // it.
            switch (typeSwitch[FileTypes.typeOf(new File(outputPath)).ordinal()]) {
                case 1:
                    outputColorRes = R.color.file_type_word;
                    break;

                case 2:
                    outputColorRes = R.color.file_type_excel;
                    break;

                case 3:
                    outputColorRes = R.color.file_type_ppt;
                    break;

                default:
                    break;
            }
            int outputColor = ContextCompat.getColor(context, outputColorRes);
            Drawable outputBackground = ContextCompat.getDrawable(context, R.drawable.bg_file_type);
            if (outputBackground instanceof GradientDrawable) {
                outputBackground = outputBackground.mutate();
                int tinted = ColorUtils.setAlphaComponent(outputColor, 25);
                ((GradientDrawable) outputBackground).setColor(tinted);
                binding.actionLayout.setBackground(outputBackground);
            }

            // Output file name
            AppCompatTextView textTitle = binding.titleText;
            String fileName;
            // A blank or whitespace-only path gives a blank title.
            if (StringUtils.isSpace(outputPath)) {
                fileName = "";
            } else {
                // The name is the text after the last separator, e.g. "/sdcard/out/report.docx"
                // gives "report.docx"; a path with no separator is used whole.
                int lastIndexOf = outputPath.lastIndexOf(File.separator);
                fileName = lastIndexOf != -1 ? outputPath.substring(lastIndexOf + 1) : outputPath;
            }
            textTitle.setText(fileName);
        }

        AppCompatTextView textSubTitle = binding.subtitleText;
        // Text, icon and content description all derive from the same status value, so they always
        // describe the same state.
        int statusText = StatusResources.textRes(ConvertStatuses.statusOf(item));
        textSubTitle.setText(statusText);

        int statusIconRes = StatusResources.iconRes(ConvertStatuses.statusOf(item));
        AppCompatImageView imageIcon = binding.icon;
        imageIcon.setImageResource(statusIconRes);
        imageIcon.setContentDescription(context.getText(StatusResources.actionRes(ConvertStatuses.statusOf(item))));

        int status = item.status;
        LinearProgressIndicator progressBar = binding.progress;
        // Max is set before progress because ProgressBar clamps progress to the current max; after
        // the reset below leaves max at 0, setting progress 40 first would clamp it to 0.
        if (status == 0) {
            progressBar.setVisibility(View.VISIBLE);
            int max = item.maxProgress;
            progressBar.setMax(max);
            progressBar.setProgress(item.progress);
        } else {
            // Clearing progress and max keeps a reused holder from showing an earlier item's
            // values if it is shown again.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            progressBar.setMax(0);
        }

        // New listeners are made on every bind, so they always carry this bind's item and
        // position.
        binding.contentLayout.setOnClickListener(new OpenDocumentClickListener(this, item));
        imageIcon.setOnClickListener(new ConvertItemDeleteListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A click counts as rapid when 1 to 1000 ms have passed since the last accepted one, and rapid
     * clicks do not move the timestamp. E.g. last 10,000: at 10,500 the gap is 500 and the click
     * is rejected; at 11,001 the gap is 1001 and it is accepted, setting last to 11,001. A gap of
     * 0 ms is also accepted.
     */
    public final boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();   //获得系统当前时间戳,毫秒
        boolean isRapid = 1L <= currentTimeMillis - this.lastClickTime && currentTimeMillis - this.lastClickTime < 1001;   //快速点击
        if (isRapid) {
            return true;
        }
        this.lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // Holds the item's view binding
        @NotNull
        public final DocumentItemBinding2 binding;

        public ViewHolder(DocumentItemBinding2 viewBind) {
            // The binding's root becomes the holder's itemView.
            super(viewBind.getRoot());
            this.binding = viewBind;
        }
    }
}
