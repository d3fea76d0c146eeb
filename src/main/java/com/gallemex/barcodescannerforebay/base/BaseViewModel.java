package com.gallemex.barcodescannerforebay.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gallemex.barcodescannerforebay.Event;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.view.ActivityMarker;

import java.lang.ref.WeakReference;

/**
 * Shared by the app's view models: the attached screen, one-time snackbar messages (a string
 * resource or a plain text) and the billing getter.
 */
public abstract class BaseViewModel extends AndroidViewModel {

    private final MutableLiveData<Event<Integer>> snackbarMessageRes = new MutableLiveData<>();
    private final MutableLiveData<Event<String>> snackbarMessage = new MutableLiveData<>();
    // Weak, so a finished activity is not kept alive by the view model.
    private WeakReference<ActivityMarker> view = new WeakReference<>(null);

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void attach(ActivityMarker view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * Messages are shown only while a screen is attached.
     */
    public boolean canShowMessages() {
        return view.get() != null;
    }

    public Context getContext() {
        return getApplication();
    }

    /**
     * Reads the country stored in the preferences.
     */
    public CountryPreferences getCountryPreferences() {
        return new CountryPreferences(getContext());
    }

    public void showMessage(int messageRes) {
        snackbarMessageRes.postValue(new Event<>(messageRes));
    }

    public void showMessage(String message) {
        snackbarMessage.postValue(new Event<>(message));
    }

    public LiveData<Event<Integer>> getSnackbarMessageRes() {
        return snackbarMessageRes;
    }

    public LiveData<Event<String>> getSnackbarMessage() {
        return snackbarMessage;
    }

    /**
     * Overridden by the view models whose screens handle billing; the others have none.
     */
    public MyBillingProcessor getBillingProcessor() {
        return null;
    }
}
