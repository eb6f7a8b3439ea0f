/*
 * Shows a list of document entries in a RecyclerView, each row inflated from item_document and
 * filled from a DocItem and its DocEntity. The adapter owns the items list: setItems or
 * updateItems replace it, and onBindViewHolder hands each in-range item to DocViewHolder.bind,
 * which lays out the row from selectionMode and viewMode. A row click either toggles selection,
 * counted in selectedCount, or goes to the DocumentListener. In mode 6 a long press starts a drag
 * through an ItemTouchHelper, which must be assigned to itemTouchHelper from outside, and
 * positions outside items leave a holder invisible.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.SearchResultItemBinding;
import app.cloud.FileType;
import app.cloud.FileTypes;
import app.document.open.FileOpener;
import ak.ClickUtil;

import com.lanlevio.document.reader.my.pdf.R;
import com.lanlevio.document.reader.my.pdf.db.data.DocEntity;

import docmodel.DocItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class DocumentAdapter extends RecyclerView.Adapter {

    /**
     * Used as the context for the date locale, drawables, type colors and file size text.
     */
    @NotNull
    public final Activity activity;
    /**
     * The pattern zero-pads month and day to two digits each, with a four-digit year, in the
     * locale from the activity's configuration.
     */
    @NotNull
    public final SimpleDateFormat dateFormat;
    /**
     * May be null; every call to it is guarded by a null check.
     */
    public final DocumentListener listener;
    /**
     * Backing list read by every bind and click, indexed directly by adapter position, so a change
     * to it must be followed by a notify.
     */
    @NotNull
    public final ArrayList<DocItem> items;
    /**
     * Null until set from outside; while it is null, long presses do nothing and return false.
     */
    public ItemTouchHelper itemTouchHelper;
    public boolean selectionMode = false;
    /**
     * Moved by one on each selection toggle and reset to 0 by setSelectionMode; setItems does not
     * touch it.
     */
    public int selectedCount = 0;
    /**
     * Layout mode compared against 5, 6 and 7 in bind and in the holder constructor; other values
     * get the default row with the more icon and thumbnail.
     */
    public int viewMode;

    public DocumentAdapter(@NotNull Activity activity, @NotNull int viewMode, DocumentListener listener) {
        this.activity = activity;
        this.viewMode = viewMode;
        this.listener = listener;

        this.dateFormat = new SimpleDateFormat("MM/dd/yyyy", activity.getResources().getConfiguration().locale);

        items = new ArrayList<>();
    }

    /**
     * Builds a new list of the items whose selected flag is set, in display order; it is empty
     * when nothing is selected, and changing it does not alter items.
     */
    @NotNull
    public final ArrayList<DocItem> getCheckedItems() {
        ArrayList<DocItem> list = items;
        ArrayList<DocItem> checked = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            DocItem item = (DocItem) iterator.next();
            if (item.selected) {
                checked.add(item);
            }
        }
        return checked;
    }

    @Override
    @NotNull
    public BaseDocViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_document, viewGroup, false);
        // id always holds the view being looked up, so when a lookup returns null the exception
        // below names that first missing view, and later views are not checked.
        int id = R.id.itemDivider;
        View divider = ViewBindings.findChildViewById(view, R.id.itemDivider);
        if (divider != null) {
            id = R.id.itemThumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, R.id.itemThumbnail);
            if (thumbnail != null) {
                id = R.id.itemDate;
                AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.itemDate);
                if (dateText != null) {
                    id = R.id.itemSize;
                    AppCompatTextView sizeText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.itemSize);
                    if (sizeText != null) {
                        id = R.id.itemIcon;
                        ImageView badge = (ImageView) ViewBindings.findChildViewById(view, R.id.itemIcon);
                        if (badge != null) {
                            id = R.id.itemCheck;
                            AppCompatImageView checkIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.itemCheck);
                            if (checkIcon != null) {
                                id = R.id.itemName;
                                AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.itemName);
                                if (nameText != null) {
                                    // The root must be a ConstraintLayout; it is passed twice, as
                                    // the binding's root and as contentLayout, which the holder
                                    // uses as the row's click target.
                                    ConstraintLayout rootLayout = (ConstraintLayout) view;
                                    id = R.id.itemArrow;
                                    ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.itemArrow);
                                    if (arrowIcon != null) {
                                        id = R.id.actionBar;
                                        RelativeLayout actionBar = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.actionBar);
                                        if (actionBar != null) {
                                            SearchResultItemBinding binding = new SearchResultItemBinding(
                                                    rootLayout,
                                                    divider,
                                                    thumbnail,
                                                    nameText,
                                                    sizeText,
                                                    badge,
                                                    checkIcon,
                                                    dateText,
                                                    rootLayout,
                                                    arrowIcon,
                                                    actionBar
                                            );
                                            return new DocViewHolder(binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));

    }

    // Hides holders whose position no longer maps to an item.
    public void onViewAttachedToWindow(@NotNull BaseDocViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getBindingAdapterPosition returns NO_POSITION (-1) for a holder not bound to this
        // adapter, which the position < 0 test catches.
        int position = holder.getBindingAdapterPosition();
        if (position >= items.size() || position < 0) {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies into the owned list, so later changes to the argument are not seen; it does not
     * notify, so any caller other than updateItems must notify itself.
     */
    public void setItems(@NotNull List<? extends DocItem> list) {
        ArrayList items = this.items;
        items.clear();
        items.addAll(list);
    }

    /**
     * The mode is set before notifyDataSetChanged so every rebind sees it; holders already created
     * keep the long-click setup chosen in their constructor.
     */
    public void updateItems(@NotNull List list, @NotNull int viewMode) {
        this.viewMode = viewMode;

        this.setItems(list);
        this.notifyDataSetChanged();
    }

    /**
     * Clearing every item's flag together with the count keeps selectedCount equal to the number
     * of selected items, and the full notify redraws every row with or without the selection
     * arrow.
     */
    public final void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
        this.selectedCount = 0;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            DocItem item = (DocItem) iterator.next();
            item.selected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        BaseDocViewHolder viewHolder = (BaseDocViewHolder) holder;
        Unit unit = null;
        DocItem item;
        // A position past the end, for example 5 when items holds 5 entries, yields no item, and
        // the row is hidden instead of bound.
        if (position >= 0 && position < this.items.size()) {
            item = (DocItem) this.items.get(position);
        } else {
            item = null;
        }
        if (item != null) {
            // Visibility is reset here because a recycled holder may have been hidden by an
            // earlier out-of-range bind or attach.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.bind(item, position);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            viewHolder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        // Forwards to the typed overload above; every holder this adapter creates is a
        // BaseDocViewHolder, so the cast holds.
        onViewAttachedToWindow((BaseDocViewHolder) holder);
    }

    /**
     * Base for row holders: the binding's root becomes itemView, and bind fills it for one item at
     * the given position.
     */
    public abstract static class BaseDocViewHolder
            extends RecyclerView.ViewHolder
    {
        public BaseDocViewHolder(@NotNull ViewBinding binding)
        {
            super(binding.getRoot());
        }

        public abstract void bind(@NotNull DocItem doc, int position);
    }

    public final class DocViewHolder
            extends BaseDocViewHolder
            implements View.OnClickListener, View.OnLongClickListener
    {
        @NotNull
        public final SearchResultItemBinding binding;

        public DocViewHolder(SearchResultItemBinding binding)
        {
            super(binding);
            this.binding = binding;

            final SearchResultItemBinding binding2 = binding;
            // The root, the check icon and the thumbnail all go to onClick, which tells them apart
            // by view id.
            binding2.contentLayout.setOnClickListener(this);
            binding2.checkIcon.setOnClickListener(this);
            binding2.thumbnail.setOnClickListener(this);
            // viewMode is read only when the holder is created, so long-press dragging is wired
            // only for holders made while the adapter is in mode 6.
            if (DocumentAdapter.this.viewMode == 6) {
                View itemView = this.itemView;
                itemView.setOnLongClickListener(this);
            }

        }

        @Override
        public final void bind(@NotNull DocItem item, int position)
        {
            SearchResultItemBinding binding = this.binding;
            ((AppCompatTextView)binding.nameText).setText(item.title);
            DocEntity doc = item.docEntity;
            FileType docType = doc.getDocType();
            boolean isLock = doc.isLock();
            int iconRes = FileOpener.INSTANCE.getDocTypeIconRes(docType);
            binding.badge.setImageResource(iconRes);
            DocumentAdapter adapter = DocumentAdapter.this;
            // mutate gives this row its own drawable state, so tinting it does not change the
            // background shared by other rows.
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.doc_type_bg).mutate();
            if ((drawable instanceof GradientDrawable))
            {
                // An alpha of 25 out of 255 keeps the type color's RGB at about 10% opacity, a
                // faint tint.
                int color = ColorUtils.setAlphaComponent(FileOpener.INSTANCE.getDocTypeColor(activity, doc.getDocType()), 25);
                ((GradientDrawable)drawable).setColor(color);
                RelativeLayout actionBar = binding.actionBar;
                actionBar.setBackground(drawable);
            }
            // getDate is formatted as epoch milliseconds with dateFormat.
            String date = adapter.dateFormat.format(Long.valueOf(doc.getDate()));
            binding.dateText.setText(date);
            Set<String> pdfExtensions = FileTypes.pdfExtensions;
            String fileSize = FileTypes.formatFileSize(doc.getSize(), activity);
            binding.sizeText.setText(fileSize);
            // The divider is VISIBLE (0) except on the last row, which gets GONE (8); with 4
            // items, positions 0 to 2 show it and position 3 hides it.
            int itemCount = adapter.getItemCount();
            int i;
            if (position < itemCount - 1) {
                i = 1;
            }
            else {
                i = 0;
            }
            if (i != 0)
                i = 0;
            else
                i = 8;

            binding.divider.setVisibility(i);


            // Selection mode hides the check icon and the thumbnail, and uses the arrow's selected
            // state as the check mark for item.selected.
            if (adapter.selectionMode) {
                ImageView checkIcon = binding.checkIcon;
                int hidden = 8;
                checkIcon.setVisibility(hidden);
                binding.thumbnail.setVisibility(hidden);
                ImageView arrowIcon = binding.arrowIcon;
                arrowIcon.setVisibility(View.VISIBLE);
                arrowIcon = binding.arrowIcon;
                boolean selected = item.selected;
                arrowIcon.setSelected(selected);
            } else {
                // Outside selection mode, modes 5 and 7 leave the check icon's visibility as it
                // was, and every other mode shows it.
                i = adapter.viewMode;
                if (i != 5) {
                    i = adapter.viewMode;
                    if (i != 7) {
                        ImageView checkIcon = binding.checkIcon;
                        checkIcon.setVisibility(View.VISIBLE);
                    }
                }

                // Mode 6 turns the check icon into a remove button and the arrow into a drag
                // handle, each with a matching content description.
                if (adapter.viewMode == 6) {
                    ImageView checkIcon = binding.checkIcon;
                    checkIcon.setImageResource(R.drawable.ic_doc_remove);
                    checkIcon.setContentDescription(checkIcon.getContext().getText(R.string.doc_remove));
                    ImageView thumbnail = binding.thumbnail;
                    thumbnail.setVisibility(View.GONE);
                    ImageView arrowIcon = binding.arrowIcon;
                    arrowIcon.setVisibility(View.VISIBLE);
                    arrowIcon = binding.arrowIcon;
                    arrowIcon.setImageResource(R.drawable.ic_doc_drag);
                    arrowIcon.setContentDescription(arrowIcon.getContext().getText(R.string.doc_drag));
                } else {
                    // A holder bound in mode 6 before gets the check icon's own image back.
                    ImageView checkIcon = binding.checkIcon;
                    checkIcon.setImageResource(R.drawable.ic_doc_more);
                    checkIcon.setContentDescription(checkIcon.getContext().getText(R.string.doc_more));
                    ImageView arrowIcon = binding.arrowIcon;
                    arrowIcon.setVisibility(View.GONE);
                    // Modes 5 and 7 hide the thumbnail; other modes show it, selected when the
                    // bookmark value equals 1.
                    i = adapter.viewMode;
                    if (i != 5) {
                        i = adapter.viewMode;
                        if (i != 7) {
                            ImageView thumbnail = binding.thumbnail;
                            thumbnail.setVisibility(View.VISIBLE);
                            boolean bookmark = doc.getBookmark() == 1;
                            ImageView thumbnail2 = binding.thumbnail;
                            thumbnail2.setSelected(bookmark);
                        } else {
                            ImageView thumbnail = binding.thumbnail;
                            thumbnail.setVisibility(View.GONE);
                        }
                    } else {
                        ImageView thumbnail = binding.thumbnail;
                        thumbnail.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public final void onClick(View view)
        {
            if(view == null){
                return;
            }

            // Clicks for which ClickUtil.isFastClick returns true are dropped before any state
            // changes.
            if(ClickUtil.isFastClick()){
                return;
            }
            // The position is read at click time and checked against items, since the holder may
            // be unbound (-1) or stale after the list shrank.
            int position = this.getBindingAdapterPosition();
            DocumentAdapter adapter = DocumentAdapter.this;
            if (position >= 0 && position < adapter.items.size()) {
                DocItem item = (DocItem)adapter.items.get(position);
                switch (view.getId()) {
                    case R.id.itemRow: {
                        // Flips the flag and moves the count by one either way, so selecting and
                        // then deselecting a row returns selectedCount to its old value; only this
                        // row is rebound.
                        if (adapter.selectionMode) {
                            boolean cSelected = item.selected;
                            ((DocItem) item).selected = (cSelected != true) ? true : false;
                            adapter.selectedCount = item.selected ? adapter.selectedCount + 1 : adapter.selectedCount - 1;
                            adapter.notifyItemChanged(position);
                            if (adapter.listener != null) {
                                adapter.listener.onSelectionCountChanged(adapter.selectedCount);
                            }
                        } else {
                            if (adapter.listener != null) {
                                adapter.listener.onItemClick(item.docEntity);
                            }
                        }
                        break;
                    }
                    case R.id.itemCheck: {
                        if (adapter.listener != null) {
                            // The position is passed along so the listener can act on this row
                            // without looking it up.
                            adapter.listener.onItemMenuClick(item.docEntity, position);
                        }
                        break;
                    }
                    case R.id.itemThumbnail: {
                        // Flips the thumbnail's own selected state and reports the new value; bind
                        // sets that state from the bookmark value, so the change lasts only until
                        // the row is next bound.
                        ImageView checkBox = this.binding.thumbnail;
                        checkBox.setSelected(!checkBox.isSelected());
                        if (adapter.listener != null) {
                            adapter.listener.onItemChecked(item.docEntity, checkBox.isSelected());
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public final boolean onLongClick(View view)
        {
            DocumentAdapter adapter = DocumentAdapter.this;
            // A drag starts only when itemTouchHelper is set and the position is valid; returning
            // true consumes the press, and false lets it fall through.
            ItemTouchHelper dragHelper = adapter.itemTouchHelper;
            if (dragHelper != null) {
                int i = this.getBindingAdapterPosition();
                if (i >= 0 && i < adapter.items.size()) {
                    dragHelper.startDrag(this);
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Callbacks for row clicks, thumbnail toggles, the check icon and selection count changes;
     * each is called from the click listeners, so it runs on the UI thread.
     */
    public interface DocumentListener {
        void onItemClick(@NotNull DocEntity doc);

        void onItemChecked(@NotNull DocEntity doc, boolean checked);

        void onItemMenuClick(@NotNull DocEntity doc, int position);

        void onSelectionCountChanged(int count);
    }
}
