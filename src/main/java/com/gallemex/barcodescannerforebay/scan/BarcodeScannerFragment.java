/*
 * Hosts the continuous camera decoder and keeps it in step with the ScanViewModel that it shares
 * with its host activity. onCreateView inflates the layout and hands the view model's barcode
 * callback to the decoder. It also wires the torch both ways: the view's torch listener writes
 * torchEnabled, and an observer of torchEnabled switches the view's torch. onActivityCreated adds
 * observers that turn scan events into vibration and snackbar events into messages. Decoding
 * pauses and resumes with the fragment's lifecycle and with its user-visible hint.
 */
package com.gallemex.barcodescannerforebay.scan;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.binding.FragmentBarcodeScannerBinding;
import com.gallemex.barcodescannerforebay.core.SnackbarHelper;

public class BarcodeScannerFragment extends Fragment {
    private FragmentBarcodeScannerBinding binding;

    private BeepManager beepManager;
    private DecoratedBarcodeView barcodeView;
    /**
     * Obtained through ScanActivity.obtainViewModel, so it is the same activity-scoped instance
     * that the activity and the progress fragment use.
     */
    private ScanViewModel viewModel;

    public static BarcodeScannerFragment newInstance() {
        return new BarcodeScannerFragment();
    }

    /**
     * Mirrors torch changes made by the view itself back into torchEnabled. Each callback writes
     * only when the value differs, so the observer in observeTorch is not triggered again by a
     * change that the torch has already made. getValue is unboxed, so torchEnabled must hold a
     * value; it starts at false in the view model.
     */
    private void setupTorchListener() {
        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOff() {
                // torch switched off
                if (viewModel.torchEnabled.getValue()) {
                    viewModel.torchEnabled.setValue(false);
                }
            }

            @Override
            public void onTorchOn() {
                // torch switched on
                if (!viewModel.torchEnabled.getValue()) {
                    viewModel.torchEnabled.setValue(true);
                }
            }
        });
    }

    /**
     * Sets feedback to vibration only, with the beep off, and observes scan events from the view
     * model. Each event with non-null content calls playBeepSoundAndVibrate, which with these
     * flags only vibrates. The observer is bound to the view lifecycle owner, so this must run
     * once the view exists.
     */
    private void setupBeepManager() {
        beepManager = new BeepManager(requireActivity());
        beepManager.setBeepEnabled(false);
        beepManager.setVibrateEnabled(true);
        Log.i(MainApplication.getLoggingTag(getClass()),
                "Beep: " + beepManager.isBeepEnabled() + ". " + "Vibrate: " + beepManager.isVibrateEnabled());

        viewModel.getScanEvent().observe(getViewLifecycleOwner(),
                new Observer<Event<Object>>() {
                    @Override
                    public void onChanged(Event<Object> event) {
                        Log.d(MainApplication.getLoggingTag(getClass()),
                                "getSiteSelectDialogEvent#onChanged. hasBeenHandled? " + event.isHandled());

                        Object object = event.getContent();
                        if (object != null) {
                            beepManager.playBeepSoundAndVibrate();
                        }
                    }
                });
    }

    /**
     * Shows a snackbar for each message resource id the view model emits, resolving the id with
     * getString. Null content is skipped.
     */
    private void observeErrorResId() {
        viewModel.getSnackbarMessageRes().observe(getViewLifecycleOwner(),
                new Observer<Event<Integer>>() {
                    @Override
                    public void onChanged(@Nullable Event<Integer> event) {
                        Integer messageResId = event.getContent();
                        if (null != messageResId) {
                            SnackbarHelper.showSnackbar(getView(), getString(messageResId));
                        }
                    }
                });
    }

    /**
     * Works like observeErrorResId, but for text that is already built and so needs no resource
     * lookup.
     */
    private void observeErrorMessage() {
        viewModel.getSnackbarMessage().observe(getViewLifecycleOwner(),
                new Observer<Event<String>>() {
                    @Override
                    public void onChanged(@Nullable Event<String> event) {
                        String msg = event.getContent();
                        if (null != msg) {
                            SnackbarHelper.showSnackbar(getView(), msg);
                        }
                    }
                });
    }

    /**
     * Applies torchEnabled to the camera view. LiveData delivers the current value when the
     * observer becomes active, so a torch state held by the activity-scoped view model is applied
     * again to a recreated view.
     */
    private void observeTorch() {
        viewModel.torchEnabled.observe(getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean torchOn) {
                        if (torchOn) {
                            barcodeView.setTorchOn();
                        } else {
                            barcodeView.setTorchOff();
                        }
                    }
                });
    }

    /**
     * Package-private so that ScanActivity can forward key events to the view. It is null until
     * onCreateView has run.
     */
    DecoratedBarcodeView getBarcodeView() {
        return barcodeView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        observeErrorResId();
        observeErrorMessage();
        setupBeepManager();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBarcodeScannerBinding.inflate(inflater, container, false);
        viewModel = ScanActivity.obtainViewModel(requireActivity());

        setHasOptionsMenu(false);
        barcodeView = binding.barcodeView;
        // decodeContinuous keeps decoding after each result, so the callback can fire for many
        // barcodes until the view is paused.
        barcodeView.decodeContinuous(viewModel.getBarcodeCallback());

        setupTorchListener();
        observeTorch();
        setupBeepManager();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview and decoding while the fragment is not resumed; onResume starts them
        // again.
        barcodeView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (barcodeView != null) {
            if (isVisibleToUser) {
                barcodeView.resume();
            } else {
                barcodeView.pauseAndWait();
            }
        }
    }
}
