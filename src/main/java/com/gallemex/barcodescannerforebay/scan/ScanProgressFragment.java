/*
 * Shows a three-step progress bar while the product lookup for the latest scan runs. onCreateView
 * takes the activity-scoped ScanViewModel, observes its progress state, starts fetchProduct with
 * the stored scan result and sets the bar to step one. The lookup callback later moves the bar to
 * steps two and three.
 */
package com.gallemex.barcodescannerforebay.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.gallemex.barcodescannerforebay.binding.FragmentScanProgressBinding;

public class ScanProgressFragment extends Fragment {

    private FragmentScanProgressBinding binding;
    private ScanViewModel viewModel;
    private StateProgressBar progressBar;
    /**
     * One label per step, matching the states ONE, TWO and THREE used here and by the view model.
     */
    private final String[] stateDescriptions = {"Connect", "Get product", "Built result"};

    private void observeProgress() {
        viewModel.getProgressState().observe(getViewLifecycleOwner(),
                new Observer<StateProgressBar.StateNumber>() {
                    @Override
                    public void onChanged(@Nullable StateProgressBar.StateNumber state) {
                        progressBar.setCurrentStateNumber(state);
                    }
                });
    }

    public static ScanProgressFragment newInstance() {
        return new ScanProgressFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentScanProgressBinding.inflate(inflater, container, false);
        viewModel = ScanActivity.obtainViewModel(requireActivity());
        setHasOptionsMenu(false);
        progressBar = binding.progressBar;
        observeProgress();
        // Starts a new request each time the view is created. getScanResult must already hold the
        // item built by the barcode callback, because fetchProduct reads its search term.
        viewModel.fetchProduct(viewModel.getScanResult());
        progressBar.setStateDescriptionData(stateDescriptions);
        // Step one is shown while the request is in flight.
        progressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

        return binding.getRoot();
    }

}
