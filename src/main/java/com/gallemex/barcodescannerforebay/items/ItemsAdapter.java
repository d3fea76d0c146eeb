/*
 * Renders ScanItems as ItemRowBinding rows. The current list lives in an AsyncListDiffer, which
 * diffs each submitted list against the previous one and posts the row updates to this adapter.
 * Each row is wrapped in a swipe layout whose open state ViewBinderHelper keeps per item id, with
 * at most one open. Row actions go to ItemListViewModel, and two data observers scroll the list
 * when rows change.
 */
package com.gallemex.barcodescannerforebay.items;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.gallemex.barcodescannerforebay.binding.ItemRowBinding;
import com.gallemex.barcodescannerforebay.data.ScanItem;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemViewHolder>
{
	private LifecycleOwner lifecycleOwner;
	/**
	 * Set in onAttachedToRecyclerView; the constructor's observer reads it when a range change
	 * arrives.
	 */
	private RecyclerView recyclerView;
	private final ItemListViewModel viewModel;
	/**
	 * Keeps each row's swipe state keyed by item id, so a recycled view shows the state of the
	 * item it now holds.
	 */
	private final ViewBinderHelper swipeViewBinder = new ViewBinderHelper();

	/**
	 * areContentsTheSame reports full equality through ScanItem.equals; areItemsTheSame matches rows by id
	 * only.
	 */
	private static final DiffUtil.ItemCallback<ScanItem> diffCallback = new DiffUtil.ItemCallback<ScanItem>() {

		@Override
		public boolean areContentsTheSame(ScanItem oldItem, ScanItem newItem)
		{
			return oldItem.equals(newItem);
		}

		@Override
		public boolean areItemsTheSame(ScanItem oldItem, ScanItem newItem)
		{
			return TextUtils.equals(oldItem.getId(), newItem.getId());
		}
	};

	private final AsyncListDiffer<ScanItem> differ = new AsyncListDiffer<>(this, diffCallback);


	private final ItemActionListener actionListener = new ItemActionListener() {

		@Override
		public void onArchiveToggle(ScanItem scanItem)
		{
			// The row is closed before the toggle so its id is not left open in the binder once
			// the list refreshes.
			swipeViewBinder.closeLayout(scanItem.getId());

			viewModel.toggleArchive(scanItem);
			viewModel.refresh(false);
		}

		@Override
		public void onCheckChanged(ScanItem scanItem, View view)
		{
			// The view must be a CheckBox; its checked state after the click becomes the favorite
			// flag.
			CheckBox favoriteButton = (CheckBox) view;
			viewModel.setFavorite(scanItem, favoriteButton.isChecked());
		}

		@Override
		public void onOpen(ScanItem scanItem)
		{
			viewModel.openItem(scanItem.getId());
		}
	};

	ItemsAdapter(List<ScanItem> items, ItemListViewModel viewModel, LifecycleOwner lifecycleOwner)
	{
		this.viewModel = viewModel;
		setItems(items);
		this.lifecycleOwner = lifecycleOwner;

		swipeViewBinder.setOpenOnlyOne(true);
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount)
			{
				// Scrolls to the first changed row; for example, a change at positions 4 to 6
				// scrolls to 4.
				recyclerView.scrollToPosition(positionStart);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return differ.getCurrentList().size();
	}

	@Override
	public long getItemId(int position)
	{
		String id = (differ.getCurrentList().get(position)).getId();
		// Ids must be numeric strings; an id such as abc makes Long.parseLong throw
		// NumberFormatException.
		return Long.parseLong(id);
	}

	/**
	 * Create a new {@link ViewHolder}. It represents a single list item in the
	 * items list.
	 */
	@Override
	public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		ItemRowBinding itemRowBinding = ItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
		return new ItemViewHolder(itemRowBinding);
	}

	/**
	 * Called by RecyclerView to display the data at the specified position. This
	 * method updates the contents of the {@link ViewHolder}'s itemView to
	 * reflect the item at the given position.
	 * 
	 */
	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position)
	{
		ScanItem scanItem = differ.getCurrentList().get(position);
		// Swipe state is bound before the data so that it matches this item's id, not the id of
		// the row's previous item.
		swipeViewBinder.bind(holder.binding.swipeLayout, scanItem.getId());
		holder.bind( scanItem );
	}

	void setItems(List<ScanItem> items)
	{
		// AsyncListDiffer ignores a list that is the same instance as its current one, and null
		// clears all rows.
		differ.submitList(items);
	}

	@Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		this.recyclerView = recyclerView;

		registerAdapterDataObserver(new ScrollToTopObserver(recyclerView));
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {

		private final ItemRowBinding binding;

		private ItemViewHolder(ItemRowBinding binding)
		{
			super(binding.getRoot());

			this.binding = binding;
		}

		public void bind(ScanItem scanItem)
		{
			binding.setItem( scanItem );
			binding.setLifecycleOwner(lifecycleOwner);
			binding.setListener( actionListener );
			// Runs the bindings now rather than on the next frame, so the row holds its data
			// before RecyclerView measures it.
			binding.executePendingBindings();
		}
	}

}
