/*
 * Exposes device connectivity as LiveData<Boolean>, which starts as false. On API 29 and above, a
 * default-network callback flips the value as networks become available or are lost. Below that,
 * the active network is checked once at construction and the value is not updated after that. Any
 * exception during setup is logged and swallowed, which leaves the value at its last state.
 */
package com.gallemex.barcodescannerforebay.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class NetworkMonitor {

    /**
     * Starting at false means observers see "offline" until the first callback or check posts a
     * value.
     */
    private final MutableLiveData<Boolean> connectionState = new MutableLiveData<>(false);
    private final Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
        registerNetworkCallback();
    }

    private void registerNetworkCallback() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            Log.i("update_statut", "registerDefaultNetworkCallback Network is available : " + true);
                            // postValue rather than setValue, since these callbacks are not
                            // delivered on the main thread.
                            connectionState.postValue(true);
                        }

                        @Override
                        public void onLost(Network network) {
                            Log.i("update_statut", "registerDefaultNetworkCallback Network is available : false ");
                            connectionState.postValue(false);
                        }
                    });
                } else {
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        Log.i("update_statut", "activeNetworkInfo Network is available : " + true);
                        connectionState.postValue(true);
                    } else {
                        Log.i("update_statut", "activeNetworkInfo Network is available : " + false);
                        connectionState.postValue(false);
                    }
                }
            }
        } catch (Exception e) {
            // Appending "" turns a null exception message into the text "null", so Log.i still
            // gets a non-null message.
            Log.i("update_statut", e.getMessage() + "");
        }
    }

    public LiveData<Boolean> getConnectionState() {
        return connectionState;
    }
}
