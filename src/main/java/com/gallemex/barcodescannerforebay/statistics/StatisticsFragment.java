/*
 * Shows the item statistics by binding StatisticsFragmentBinding to the activity's
 * StatisticsViewModel, and reloads the counts each time the fragment resumes.
 */
package com.gallemex.barcodescannerforebay.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gallemex.barcodescannerforebay.binding.StatisticsFragmentBinding;

public class StatisticsFragment extends Fragment {

    private StatisticsViewModel viewModel;

    private StatisticsFragmentBinding binding;

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StatisticsFragmentBinding.inflate(inflater, container, false);

        // Obtained with the activity as owner, so this is the instance the activity already holds.
        viewModel = StatisticsActivity.obtainViewModel(requireActivity());

        // The activity, not the fragment's view, is the lifecycle owner, so bound LiveData updates
        // the views while the activity is started.
        binding.setLifecycleOwner(requireActivity());
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a full reload through loadTasks, so the counts are recomputed
        // whenever the screen comes back.
        viewModel.refresh();
    }

}
