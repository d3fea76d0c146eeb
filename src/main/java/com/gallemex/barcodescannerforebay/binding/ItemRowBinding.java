/*
 * Fills one list row from a ScanItem and routes its three click targets to an ItemActionListener.
 * setItem marks the row dirty, and executeBindings hands the item to the ItemBindingAdapters
 * helpers for the image, icons, title and note, then sets the date text and favourite state
 * itself. Clicks go through ItemClickListener objects, each built with a source id, into
 * onItemClick, which reads the current item and listener at click time. Calling setItem again
 * redraws the row, while the click listeners stay attached from the first pass.
 */
package com.gallemex.barcodescannerforebay.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.items.ItemActionListener;
import com.gallemex.barcodescannerforebay.items.ItemBindingAdapters;
import com.gallemex.barcodescannerforebay.ui.listener.ItemClickListener;
import com.gallemex.pricecomparisonforamazonebay.R;

/**
 * Binding of item, one row of the list. Dirty bits are 0x1 for a new item, 0x2 for a new listener
 * and 0x4 for a full invalidate.
 */
public class ItemRowBinding extends ViewDataBinding implements ItemClickListener.OnItemClickListener {

    private static final IncludedLayouts sIncludes = null;

    /**
     * No id map, so all ten views are found through their binding tags.
     */
    private static final SparseIntArray sViewIds = null;

    public final SwipeRevealLayout swipeLayout;

    public final TextView archiveAction;

    public final LinearLayout itemFront;

    public final ImageView itemImage;

    public final ImageView typeIcon;

    public final ImageView apiIcon;

    public final TextView itemTitle;

    public final TextView itemNote;

    public final TextView itemDate;

    public final CheckBox favoriteButton;

    private ScanItem item;

    private ItemActionListener listener;

    /**
     * Source ids 1 to 3: archive action, open the item, favourite checkbox.
     */
    private final View.OnClickListener archiveClickListener;
    private final View.OnClickListener openClickListener;
    private final View.OnClickListener favoriteClickListener;

    private long dirtyFlags = -1L;

    public ItemRowBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the swipe layout root at 0 and nine tagged views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10,
                sIncludes, sViewIds));
    }

    private ItemRowBinding(DataBindingComponent bindingComponent, View root, Object[] os) {
        // Nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // The casts fix the layout's shape: the root must be a SwipeRevealLayout and slot 9 a
        // CheckBox, or construction throws.
        swipeLayout = (SwipeRevealLayout) os[0];
        archiveAction = (TextView) os[1];
        itemFront = (LinearLayout) os[2];
        itemImage = (ImageView) os[3];
        typeIcon = (ImageView) os[4];
        apiIcon = (ImageView) os[5];
        itemTitle = (TextView) os[6];
        itemNote = (TextView) os[7];
        itemDate = (TextView) os[8];
        favoriteButton = (CheckBox) os[9];
        swipeLayout.setTag(null);
        archiveAction.setTag(null);
        itemFront.setTag(null);
        itemImage.setTag(null);
        typeIcon.setTag(null);
        apiIcon.setTag(null);
        itemTitle.setTag(null);
        itemNote.setTag(null);
        itemDate.setTag(null);
        favoriteButton.setTag(null);
        setRootTag(root);

        // Built once and kept, so the views keep the same listener objects through every rebind.
        archiveClickListener = new ItemClickListener(this, 1);
        openClickListener = new ItemClickListener(this, 2);
        favoriteClickListener = new ItemClickListener(this, 3);
        // Replaces the -1 start value with 0x4, so the first pass both fills the views and
        // attaches the listeners.
        invalidateAll();
    }

    public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemRowBinding>inflateInternal(inflater, R.layout.item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 1 and 2 map to the item and the listener; any other id returns false.
        if (1 == variableId) {
            setItem((ScanItem) variable);
        } else if (2 == variableId) {
            setListener((ItemActionListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ScanItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
        synchronized (this) {
            // The listener is read on each click, so a new one works without rebinding.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        final ItemActionListener handler = listener;
        // Both are read when the click happens, so a row rebound to another item reports that
        // item; scanItem is null if no item was ever set.
        final ScanItem scanItem = item;
        // A null listener means the click is ignored.
        if (handler == null) {
            return;
        }
        // Source ids other than 1 to 3 fall through with no action.
        switch (sourceId) {
            case 1:
                // Archives or restores the item.
                handler.onArchiveToggle(scanItem);
                break;
            case 2:
                // Opens the item in the editor.
                handler.onOpen(scanItem);
                break;
            case 3:
                // Passes the clicked view, here the favourite checkbox, as the second argument.
                handler.onCheckChanged(scanItem, callbackArg_0);
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ScanItem item = this.item;
        String itemDisplayDate = null;
        // Defaults when item is null: no date and an unchecked favourite box.
        boolean itemFlagged = false;

        // Example: setItem alone leaves 0x1, which matches 0x5 but not 0x4, so the row is redrawn
        // without attaching the listeners again; setListener alone leaves 0x2, which matches
        // neither mask, so the pass only clears the flags.
        if ((dirtyFlags & 0x5L) != 0) {
            if (item != null) {
                itemDisplayDate = item.getDisplayDate();
                itemFlagged = item.isFlagged();
            }
            // Each helper receives the item even when it is null, so the helpers decide how a
            // missing item looks.
            ItemBindingAdapters.loadImage(this.itemImage, item);
            ItemBindingAdapters.loadTypeIcon(this.typeIcon, item);
            ItemBindingAdapters.toggleSmallApiIcon(this.apiIcon, item);
            ItemBindingAdapters.loadTitleOrBarcodeOrNote(this.itemTitle, item);
            ItemBindingAdapters.loadNote(this.itemNote, item);
            // The library adapters skip setText when the text is unchanged, and call setChecked
            // only when the state differs.
            TextViewBindingAdapter.setText(this.itemDate, itemDisplayDate);
            CompoundButtonBindingAdapter.setChecked(this.favoriteButton, itemFlagged);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The click listeners never change, so they are attached only on a full invalidate.
            this.archiveAction.setOnClickListener(archiveClickListener);
            this.itemFront.setOnClickListener(openClickListener);
            this.favoriteButton.setOnClickListener(favoriteClickListener);
        }
    }
}
