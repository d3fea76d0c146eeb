/*
 * Shows the item list inside ItemsActivity. onCreateView builds the binding, fetches the
 * activity-scoped view model and sets up the rate dialog. onActivityCreated runs later and uses
 * both for the snackbar observer and the RecyclerView. The options menu drives search, filtering,
 * clearing archived items and refreshing. Each resume reloads the data, and the rate dialog is
 * checked only on the first resume.
 */
package com.gallemex.barcodescannerforebay.items;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.ferfalk.simplesearchview.utils.DimensUtils;
import com.kobakei.ratethisapp.RateThisApp;
import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.binding.FragmentItemsBinding;
import com.gallemex.barcodescannerforebay.core.SnackbarHelper;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.ArrayList;

public class ItemsFragment extends Fragment
{
	private ItemListViewModel viewModel;
	private FragmentItemsBinding binding;
	private ItemsAdapter adapter;
	private SimpleSearchView searchView;
	private RateThisApp rateDialog;

	/**
	 * Set on the first pause and never reset, so only the first onResume of this instance may show
	 * the rate dialog.
	 */
	private boolean paused = false;

	public static ItemsFragment newInstance()
	{
		return new ItemsFragment();
	}

	private void setupRecycler()
	{
		RecyclerView recyclerView = binding.recyclerView;
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// Starts empty; rows arrive later through the loadItemsToRecyclerview binding adapter,
		// which needs this ItemsAdapter in place.
		adapter = new ItemsAdapter(new ArrayList<>(0), viewModel, requireActivity());
		recyclerView.setAdapter(adapter);
	}

	private void setupRateDialog()
	{
		rateDialog = RateThisApp.create(requireActivity());
		rateDialog.setCallback(viewModel.createRateListener());
	}

	private void setupSearch(Menu menu)
	{
		MenuItem searchItem = menu.findItem(R.id.action_search);
		// searchView is looked up in onCreateView and must be non-null here.
		searchView.setMenuItem(searchItem);
		// Moves the search reveal centre left by 80 dp.
		searchView.getRevealAnimationCenter().x -= DimensUtils.convertDpToPx(80, requireActivity());
	}

	private void observeMessages()
	{
		// Tied to the view lifecycle, so the observer is removed when the fragment's view is
		// destroyed.
		viewModel.getSnackbarMessageRes().observe(getViewLifecycleOwner(), new Observer<Event<Integer>>() {

			@Override
			public void onChanged(@Nullable Event<Integer> event)
			{
				Integer message = event.getContent();
				if (message != null)
				{
					SnackbarHelper.showSnackbar(getView(), getString(message));
				}
			}
		});
	}

	// Show a list filtering PopupMenu.
	@SuppressLint("RestrictedApi")
    private void showFilterMenu()
	{
		// Anchored to the filter action's view in the activity.
		PopupMenu popup = new PopupMenu(requireContext(), requireActivity().findViewById(R.id.menu_filter));
		popup.getMenuInflater().inflate(R.menu.filter_tasks, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item)
			{
				switch (item.getItemId())
				{
					case R.id.filter_archived:
						viewModel.applyFilter(ItemFilter.ARCHIVED_ITEMS);
						break;
					case R.id.filter_favorite:
						viewModel.applyFilter(ItemFilter.FAVORITE_ITEMS);
						break;
					// Any other entry falls back to ALL_ITEMS.
					default:
						viewModel.applyFilter(ItemFilter.ALL_ITEMS);
						break;
				}
				// The filter is applied first so that the refresh uses it.
				viewModel.refresh( false );
				return true;
			}
		});

		popup.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Both need viewModel and binding, which onCreateView has already set.
		observeMessages();
		setupRecycler();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.tasks_fragment_menu, menu);

		setupSearch(menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		binding = FragmentItemsBinding.inflate(inflater, viewGroup, false);
		viewModel = ItemsActivity.obtainViewModel(requireActivity());

		binding.setViewModel(viewModel);
		// The binding follows the activity's lifecycle rather than the fragment view's.
		binding.setLifecycleOwner(requireActivity());

		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu( true );

		searchView = requireActivity().findViewById(R.id.searchView);

		setupRateDialog();

		return binding.getRoot();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_clear:
				viewModel.clearArchived();
				break;
			case R.id.menu_filter:
				showFilterMenu();
				break;
			case R.id.menu_refresh:
				viewModel.refresh( true );
				break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so returning from the editor or the scanner shows current data.
		viewModel.reload();

		if (!paused)
		{
			rateDialog.showRateDialogIfNeeded(false);
		}
	}

}
