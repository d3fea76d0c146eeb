/*
 * Shows one item for editing inside AddEditItemActivity and shares that activity's
 * EditItemViewModel. onCreateView binds the view model, asks it to load the item whose id arrived
 * in the EXTRA_EDIT_TASK_ID argument, and, once the item is emitted, adds a MarketplacesFragment
 * for the same id into fragment_container. The options menu toggles favorite, with its icon
 * following the favorite LiveData, and can also open a note dialog, archive the item or share it.
 * The note dialog's result comes back through onActivityResult with request code 1. Snackbar
 * messages from the view model are shown as they are emitted.
 */
package com.gallemex.barcodescannerforebay.viewedititem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.binding.EditItemFragmentBinding;
import com.gallemex.barcodescannerforebay.core.FragmentUtils;
import com.gallemex.barcodescannerforebay.core.ShareHelper;
import com.gallemex.barcodescannerforebay.core.SnackbarHelper;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.ui.MarketplacesFragment;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.Objects;

/**
 * Shows an item for editing its note and favorite state.
 */
public class EditItemFragment extends Fragment {

    /**
     * Set in onCreateView; every method that reads it must run after that.
     */
    private EditItemViewModel viewModel;

    private EditItemFragmentBinding binding;

    private void showEditNoteDialog() {
        EditNoteDialogFragment dialog = EditNoteDialogFragment.newInstance();
        Bundle args = new Bundle();

        // The item must already be loaded, or getValue is null; its current comment goes to the
        // dialog under the key note.
        final ScanItem task = viewModel.getTask().getValue();
        final String note = task.getComment();

        args.putString("note", note);
        dialog.setArguments(args);

        // This fragment is the target, so the dialog returns the note via onActivityResult.
        dialog.setTargetFragment(this, 1);
        dialog.show(getParentFragmentManager(), "editNoteDialogFragment");
    }

    private void archiveTask() {
        viewModel.archiveTask();
    }

    private void loadTaskId() {
        // Throws with this message when the fragment has no arguments; a missing key passes a null
        // id to loadTask.
        String taskId = Objects.requireNonNull(getArguments(), "Argument EXTRA_EDIT_TASK_ID is empty.")
                .getString("EXTRA_EDIT_TASK_ID");
        viewModel.loadTask(taskId);
    }

    public static EditItemFragment newInstance() {
        return new EditItemFragment();
    }

    private void observeMessages() {
        // Snackbar per event
        viewModel.getSnackbarMessageRes().observe(getViewLifecycleOwner(), new Observer<Event<Integer>>() {
            @Override
            public void onChanged(Event<Integer> integerEvent) {
                Integer messageRes = integerEvent.getContent();
                if (messageRes != null) {
                    SnackbarHelper.showSnackbar(getView(), getString(messageRes));
                }
            }
        });
    }

    /**
     * Runs on every task emission, but the null check means a MarketplacesFragment is added only
     * the first time; it uses the activity's fragment manager, not a child manager.
     */
    private void addDetailFragment(ScanItem task) {
        // Try to find existing fragment
        MarketplacesFragment detailFragment = (MarketplacesFragment) requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        if (null == detailFragment) {
            // Create detail fragment and show
            Fragment newFragment = MarketplacesFragment.newInstance();
            FragmentUtils.replaceFragment(requireActivity().getSupportFragmentManager(), newFragment, R.id.fragment_container);
            Bundle args_detail = new Bundle();
            // Passes the loaded item's id, so the detail fragment works on the same item.
            args_detail.putString("EXTRA_EDIT_TASK_ID", task.getId());

            newFragment.setArguments(args_detail);
        }
    }

    private void shareTask() {
        // Shares the currently loaded item, which must already be present.
        new ShareHelper(requireActivity(), viewModel.getTask().getValue()).shareApp();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here, after onCreateView, so viewModel is set and the view lifecycle owner
        // exists.
        observeMessages();
    }

    /**
     * Receives the edited note from the note dialog.
     *
     * @param requestCode the request code the dialog was started with
     * @param resultCode  the result of the dialog
     * @param data        carries the edited note
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches setTargetFragment in showEditNoteDialog; only RESULT_OK updates
        // the note, so a cancelled dialog leaves it unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String note = data.getStringExtra("note");
                viewModel.updateNote(note);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.addedittask_fragment_menu, menu);

        // setOptionalIconsVisible is a restricted API, hence the SuppressLint; it makes icons show
        // for menu items as well.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }

        // Registered each time the menu is created; a true value shows the filled star and false
        // the outline, on the menu instance captured here.
        viewModel.getFavorite().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFavorite) {
                if (isFavorite) {
                    menu.findItem(R.id.menu_favorite).setIcon(ContextCompat
                            .getDrawable(requireContext(),
                                    R.drawable.ic_grade_filled));
                } else {
                    menu.findItem(R.id.menu_favorite).setIcon(ContextCompat.getDrawable(requireContext(),
                            R.drawable.ic_grade));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.additem_frag, container, false);

        if (binding == null) {
            binding = EditItemFragmentBinding.bind(view);
        }

        viewModel = AddEditItemActivity.obtainViewModel(requireActivity());

        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(requireActivity());

        // Called on each view creation; the view model ignores the call while a load is pending or
        // after one has succeeded.
        loadTaskId();
        setHasOptionsMenu(true);
        viewModel.getTask().observe(getViewLifecycleOwner(), new Observer<ScanItem>() {
            @Override
            public void onChanged(ScanItem task) {
                addDetailFragment(task);
            }
        });

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_favorite:
                viewModel.toggleFavorite();
                return true;
            case R.id.menu_add_edit_note:
                showEditNoteDialog();
                return false;
            case R.id.menu_archive:
                archiveTask();
                return true;
            case R.id.menu_share:
                shareTask();
                return true;
            default:
                return false;
        }
    }
}
