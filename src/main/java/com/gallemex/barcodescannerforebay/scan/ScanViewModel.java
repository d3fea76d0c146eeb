/*
 * Holds the state of one scan session shared by ScanActivity and its fragments, and runs the scan
 * pipeline. Creating it checks the camera permission, and the location permission once as tracked
 * by a preference, and reports the outcome through permissionState. The barcode callback filters
 * formats, signals a scan, saves the frame as a JPEG and builds scanResult. When online it emits
 * itemIdEvent so the progress screen calls fetchProduct; when offline it stores the item and emits
 * productEvent. The lookup callback adds details on success, advances progressState, stores the
 * item and emits productEvent.
 */
package com.gallemex.barcodescannerforebay.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.gallemex.barcodescannerforebay.BarcodeFormats;
import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.base.BaseViewModel;
import com.gallemex.barcodescannerforebay.core.AnalyticsLogger;
import com.gallemex.barcodescannerforebay.core.NetworkMonitor;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.Searchterm;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.permission.PermissionState;
import com.gallemex.barcodescannerforebay.result.UpcApiService;
import com.gallemex.barcodescannerforebay.result.UpcClientFactory;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ViewModel shared by {@link ScanActivity} and its scan fragments.
 */
public class ScanViewModel extends BaseViewModel {
    private final ProductRepository repository;
    @SuppressLint("StaticFieldLeak")
    private final Context appContext;
    /**
     * Starts at false so that callers who unbox getValue get a value. It is written by the flash
     * button and by the camera's torch listener.
     */
    public final MutableLiveData<Boolean> torchEnabled = new MutableLiveData<>(false);
    private final MutableLiveData<Event<Object>> scanEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<String>> productEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<String>> itemIdEvent = new MutableLiveData<>();
    private final MutableLiveData<PermissionState> permissionState = new MutableLiveData<>();
    private final MutableLiveData<StateProgressBar.StateNumber> progressState = new MutableLiveData<>();
    /**
     * The last accepted scan, replaced by each new one. The lookup callbacks act on whatever this
     * holds when they run, not on the item passed to fetchProduct.
     */
    private ScanItem scanResult;
    private NetworkMonitor networkMonitor;

    public ScanViewModel(@NonNull Application application,
                         ProductRepository repository,
                         NetworkMonitor networkMonitor) {
        super(application);
        appContext = application.getApplicationContext();
        this.repository = repository;
        this.networkMonitor = networkMonitor;
        // The permission check starts as soon as the view model is created, so the first activity
        // that obtains it triggers the request.
        requestPermissions();
    }

    /**
     * Replaces the decoded text with its normalized form only when the term is valid and needs
     * normalization; an invalid term is kept as scanned. imagePath is null if saving the frame
     * failed.
     */
    private ScanItem buildScanResult(BarcodeResult result, String imagePath) {
        Searchterm searchterm = new Searchterm(result.getText());
        if (searchterm.isValid() && searchterm.needsNormalization()) {
            searchterm.setTerm(searchterm.getNormalized());
        }

        return new ScanItem(searchterm,
                SearchType.BARCODE, imagePath);
    }

    /**
     * The camera is always requested, and location only while the preference key is absent. The
     * key is written right after the check starts, whatever the answer, so location is requested
     * once until the preferences are cleared. setCreateNewTask lets the library start its request
     * screen from the application context, which Android allows only in a new task.
     */
    private void requestPermissions() {
        List<String> permissionsList =
                new ArrayList<>(Collections.singletonList(Manifest.permission.CAMERA));

        if (!Prefs.getInstance(appContext).contains(
                "pref_request_location_permission_done")) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Permissions.Options options =
                new Permissions.Options()
                        .setCreateNewTask(true);
        Permissions.check(appContext,
                permissionsList.toArray(new String[0]),
                null,
                options,
                permissionCallback);
        Prefs.getInstance(appContext).putBoolean("pref_request_location_permission_done", true);
    }

    /**
     * Writes the decoded frame as a JPEG at quality 87 to a uniquely named temporary file in the
     * cache directory. It returns the absolute path, or null if creating or writing the file
     * throws an IOException.
     */
    private String saveBarcodeImage(BarcodeResult result) {
        Bitmap barcodeImage = result.getBitmap();
        String barcodeImagePath = null;

        try {
            File outputImg = File.createTempFile("barcodeimage", ".jpg", appContext.getCacheDir());
            FileOutputStream stream = new FileOutputStream(outputImg);

            barcodeImage.compress(Bitmap.CompressFormat.JPEG, 87, stream);
            stream.close();
            barcodeImagePath = outputImg.getAbsolutePath();
        } catch (IOException e) {
            Log.w(MainApplication.getLoggingTag(
                    ScanViewModel.class),
                    "Unable to create temporary file and store bitmap! " + e);
        }

        Log.d(MainApplication.getLoggingTag(
                ScanViewModel.class),
                "barcodeImagePath: " + barcodeImagePath);

        return barcodeImagePath;
    }

    private final BarcodeCallback barcodeCallback =
            new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    // Unsupported formats produce no scan event. They show only a
                    // snackbar, and only when canShowMessages() allows.
                    if (BarcodeFormats.barcodeFormats.contains(result.getBarcodeFormat())) {
                        // Signals the scan first; BarcodeScannerFragment vibrates on each such
                        // event.
                        scanEvent.setValue(new Event<>(new Object()));
                        String barcodeImagePath = saveBarcodeImage(result);
                        scanResult = buildScanResult(result, barcodeImagePath);
                        // While the connection state is unknown (null), neither event fires:
                        // scanResult is updated, but the activity stays on the scanner and nothing
                        // is stored.
                        if (networkMonitor.getConnectionState().getValue() != null) {
                            if (networkMonitor.getConnectionState().getValue()) {
                                // When online, only the id is announced; ScanActivity then shows
                                // the progress fragment, which performs the lookup.
                                itemIdEvent.setValue(new Event<>(scanResult.getId()));
                            } else {
                                // When offline, the item is stored without lookup details and the
                                // activity finishes at once.
                                repository.insert(scanResult);
                                productEvent.setValue(new Event<>(scanResult.getId()));
                            }
                        }
                        AnalyticsLogger.logBarcodeInfo(appContext, result, true);
                    } else if (canShowMessages()) {
                        // The message is the localized wrong-type text followed by the format
                        // name, for example the text plus " QR_CODE".
                        String errorMsg =
                                getContext().getResources().getString(
                                        R.string.barcode_wrong_type) +
                                        " " +
                                        result.getBarcodeFormat().toString();
                        Log.i(MainApplication.getLoggingTag(getClass()), errorMsg);
                        showMessage(errorMsg);
                        AnalyticsLogger.logBarcodeInfo(appContext, result, false);
                    }
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> resultPoints) {
                }
            };

    private final Callback<SearchResponse> productCallback =
            new Callback<SearchResponse>() {

                @Override
                public void onResponse(@NonNull Call<SearchResponse> call, @NonNull Response<SearchResponse> response) {
                    AnalyticsLogger.logApiResponse(appContext, response);

                    if (response.isSuccessful()) {
                        // Step two is reached only on success, and step three follows in either
                        // case, so the bar completes even on an error response.
                        progressState.postValue(StateProgressBar.StateNumber.TWO);
                        Log.d(
                                MainApplication.getLoggingTag(ScanViewModel.class),
                                response.body().toString());

                        // Lookup details are attached only on success; an error response still
                        // stores the item, without them.
                        scanResult.setDetails(response.body());
                    } else {
                        AnalyticsLogger.logApiErrorResponse(appContext, call.request(), response);
                        Log.e(
                                MainApplication.getLoggingTag(ScanViewModel.class),
                                "API request unsuccessful with code " + response.code() +
                                        "and message " + response.message());
                    }
                    progressState.postValue(StateProgressBar.StateNumber.THREE);
                    // Every response, successful or not, stores the item and emits productEvent,
                    // so the activity finishes with the item's id. postValue is used, which can be
                    // called from any thread.
                    repository.insert(scanResult);
                    productEvent.postValue(new Event<>(scanResult.getId()));
                }

                @Override
                public void onFailure(@NonNull Call<SearchResponse> call, @NonNull Throwable t) {
                    // On a network failure the scan is stored without details and the activity
                    // finishes with its id, as when offline.
                    AnalyticsLogger.logApiError(appContext, t);
                    Log.e(
                            MainApplication.getLoggingTag(ScanViewModel.class),
                            "API request failed with error message " + t.getMessage());
                    repository.insert(scanResult);
                    productEvent.postValue(new Event<>(scanResult.getId()));
                }
            };

    /**
     * Maps the library's answer onto permissionState, which ScanActivity turns into either the
     * scanner or a finished activity.
     */
    private final PermissionHandler permissionCallback
            = new PermissionHandler() {

        @Override
        public void onGranted() {
            Log.d(MainApplication.getLoggingTag(getClass()), "Camera Permission Granted");
            permissionState.setValue(new PermissionState.Granted());
        }

        @Override
        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
            // once the camera shows up as denied, every following state stays denied
            boolean cameraDenied = false;
            // For a denied list holding only location, the state becomes Granted, since only the
            // camera blocks scanning. An empty list sets nothing.
            for (String permission : deniedPermissions) {
                if (permission.equals(Manifest.permission.CAMERA)) {
                    cameraDenied = true;
                }
                if (cameraDenied) {
                    permissionState.setValue(new PermissionState.Denied());
                } else {
                    permissionState.setValue(new PermissionState.Granted());
                }
            }
        }

        @Override
        public void onJustBlocked(Context context, ArrayList<String> justBlockedList,
                                  ArrayList<String> deniedPermissions) {
            // once the camera shows up as denied, every following state stays denied
            boolean cameraDenied = false;
            // Uses the same mapping as onDenied, applied to deniedPermissions; justBlockedList is
            // not read.
            for (String permission : deniedPermissions) {
                if (permission.equals(Manifest.permission.CAMERA)) {
                    cameraDenied = true;
                }
                if (cameraDenied) {
                    permissionState.setValue(new PermissionState.Denied());
                } else {
                    permissionState.setValue(new PermissionState.Granted());
                }
            }
        }
    };

    /**
     * Builds a UPC lookup client and queues an asynchronous request keyed by the search term
     * parsed as a long. Leading zeros are dropped, so "012345678905" becomes 12345678905. A term
     * with non-digits, or one outside the long range, throws NumberFormatException before any
     * request is made. Results arrive in productCallback.
     */
    public void fetchProduct(ScanItem scanItem) {
        Call<SearchResponse> call =
                UpcClientFactory
                        .createClient(false)
                        .create(UpcApiService.class)
                        .lookupUpc(Long.parseLong(scanItem.getSearchterm().toString()));
        Log.d(MainApplication.getLoggingTag(ScanViewModel.class), call.request().toString());
        call.enqueue(productCallback);
    }

    public LiveData<Event<String>> getItemIdEvent() {
        return itemIdEvent;
    }

    @NonNull
    public BarcodeCallback getBarcodeCallback() {
        return barcodeCallback;
    }

    public LiveData<Event<Object>> getScanEvent() {
        return scanEvent;
    }

    public ScanItem getScanResult() {
        return scanResult;
    }

    public LiveData<PermissionState> getPermissionState() {
        return permissionState;
    }

    public LiveData<Event<String>> getProductEvent() {
        return productEvent;
    }

    public MutableLiveData<StateProgressBar.StateNumber> getProgressState() {
        return progressState;
    }

    /**
     * Checks the FEATURE_CAMERA_FLASH system feature and logs the answer.
     */
    public boolean hasFlash() {
        PackageManager pm = appContext.getPackageManager();
        boolean hasFlash = pm.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        Log.i(MainApplication.getLoggingTag(
                ScanViewModel.class),
                "HasFlash? " + hasFlash);

        return hasFlash;
    }
}
