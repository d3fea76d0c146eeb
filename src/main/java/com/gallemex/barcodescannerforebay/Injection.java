/*
 * Static providers that create or fetch each service the view models need. Every provider except
 * the remote config helper takes a Context. Each Context-taking method rejects null through Guava
 * Preconditions, which throws NullPointerException before any service is touched. Some providers
 * construct a new object on every call, so calling one of them twice yields two separate
 * instances. Others go through the service's getInstance. ViewModelFactory calls each provider
 * once, when the factory is first built.
 */
package com.gallemex.barcodescannerforebay;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gallemex.barcodescannerforebay.ads.AdManager;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.core.AppExecutors;
import com.gallemex.barcodescannerforebay.core.CountryLocaleSetter;
import com.gallemex.barcodescannerforebay.core.NetworkMonitor;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.core.RemoteConfigHelper;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.data.cache.MemoryItemCache;
import com.gallemex.barcodescannerforebay.data.source.local.ItemLocalDataSource;
import com.gallemex.barcodescannerforebay.data.source.local.ToDoDatabase;

/**
 * Enables injection of data sources.
 */
public class Injection {

    public static NetworkMonitor provideNetworkMonitor(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return new NetworkMonitor(context);
    }

    public static FirebaseAnalytics provideAnalytics(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * fetchRemoteConfig has already been called on the helper that is returned, so callers never
     * need to start the fetch themselves.
     */
    public static RemoteConfigHelper provideHelper() {
        RemoteConfigHelper helper = new RemoteConfigHelper();
        helper.fetchRemoteConfig();
        return helper;
    }

    /**
     * Assembles the product repository from the in-memory item cache and a local data source over
     * the database's item DAO. A fresh AppExecutors is created on every call and passed to
     * ItemLocalDataSource.getInstance.
     */
    public static ProductRepository provideTasksRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        ToDoDatabase database = ToDoDatabase.getInstance(context);
        return ProductRepository.getInstance(MemoryItemCache.getInstance(),
                ItemLocalDataSource.getInstance(new AppExecutors(), database.itemDao()));
    }

    public static AdManager provideAdManager(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return new AdManager(context);
    }

    public static MyBillingProcessor provideBillingProcessor(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return MyBillingProcessor.getInstance(context);
    }

    public static Prefs providePrefs(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return Prefs.getInstance(context);
    }

    public static CountryLocaleSetter provideCountryLocaleSetter(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return new CountryLocaleSetter(context);
    }
}
