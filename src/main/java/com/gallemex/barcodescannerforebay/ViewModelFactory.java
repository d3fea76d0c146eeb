/*
 * Creates every view model of the app from one shared set of services. getInstance builds a single
 * factory on the first call, pulling each service from Injection with the application context;
 * later calls return that same object. create picks the view model by class and hands it the
 * subset of services it needs. The ad manager and billing processor are also exposed directly, so
 * screens share the very objects given to the view models.
 */
package com.gallemex.barcodescannerforebay;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gallemex.barcodescannerforebay.ads.AdManager;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.core.CountryLocaleSetter;
import com.gallemex.barcodescannerforebay.core.NetworkMonitor;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.core.RemoteConfigHelper;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.items.ItemListViewModel;
import com.gallemex.barcodescannerforebay.scan.ScanViewModel;
import com.gallemex.barcodescannerforebay.settings.SettingsViewModel;
import com.gallemex.barcodescannerforebay.statistics.StatisticsViewModel;
import com.gallemex.barcodescannerforebay.ui.MarketplaceViewModel;
import com.gallemex.barcodescannerforebay.viewedititem.EditItemViewModel;

/**
 * Factory for ViewModels
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

  /**
   * Written only inside the synchronized block. volatile makes the fully built factory visible to
   * threads that read it outside the lock in the double-checked test.
   */
  @SuppressLint("StaticFieldLeak")
  private static volatile ViewModelFactory INSTANCE;

  /**
   * Held for the whole process; only the Application passed to the first getInstance call is kept.
   */
  private final Application application;

  private final ProductRepository tasksRepository;
  private final MyBillingProcessor billingProcessor;
  private final Prefs prefs;
  private final CountryLocaleSetter countryLocaleSetter;
  private final RemoteConfigHelper helper;
  private final AdManager adManager;
  private final NetworkMonitor networkMonitor;
  private final FirebaseAnalytics analytics;

  /**
   * The outer null check skips locking once the factory exists. The inner check, inside the lock,
   * stops two threads that both saw null from building two factories. The application argument is
   * ignored on every call after the first.
   */
  public static ViewModelFactory getInstance(Application application) {

    if (INSTANCE == null) {
      synchronized (ViewModelFactory.class) {
        if (INSTANCE == null) {
          // Each Injection provider runs here exactly once per process. The remote config fetch
          // therefore starts, and the repository is assembled, when the factory is first obtained.
          INSTANCE = new ViewModelFactory(application,
                  Injection.provideTasksRepository(application.getApplicationContext()),
                  Injection.provideBillingProcessor(application.getApplicationContext()),
                  Injection.providePrefs(application.getApplicationContext()),
                  Injection.provideCountryLocaleSetter(application.getApplicationContext()),
                  Injection.provideHelper(),
                  Injection.provideAdManager(application.getApplicationContext()),
                  Injection.provideNetworkMonitor(application.getApplicationContext()),
                  Injection.provideAnalytics(application.getApplicationContext()));
        }
      }
    }
    return INSTANCE;
  }

  private ViewModelFactory(Application application,
                           ProductRepository repository,
                           MyBillingProcessor billingProcessor,
                           Prefs prefs,
                           CountryLocaleSetter countryLocaleSetter,
                           RemoteConfigHelper helper,
                           AdManager adManager,
                           NetworkMonitor networkMonitor,
                           FirebaseAnalytics analytics) {
    this.application = application;
    this.tasksRepository = repository;
    this.billingProcessor = billingProcessor;
    this.prefs = prefs;
    this.countryLocaleSetter = countryLocaleSetter;
    this.helper = helper;
    this.adManager = adManager;
    this.networkMonitor = networkMonitor;
    this.analytics = analytics;
  }

  /**
   * Checks run top to bottom and the first match wins. isAssignableFrom is true when modelClass is
   * the listed class or one of its supertypes, so a supertype shared by several listed classes
   * would get the earliest of them. An unlisted class throws IllegalArgumentException with its
   * name.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    if (modelClass.isAssignableFrom(StatisticsViewModel.class)) {
      return (T) new StatisticsViewModel(application, tasksRepository, billingProcessor);
    } else if (modelClass.isAssignableFrom(EditItemViewModel.class)) {
      return (T) new EditItemViewModel(application, tasksRepository, billingProcessor, networkMonitor);
    } else if (modelClass.isAssignableFrom(ItemListViewModel.class)) {
      return (T) new ItemListViewModel(application, tasksRepository, billingProcessor, prefs, countryLocaleSetter);
    } else if (modelClass.isAssignableFrom(ScanViewModel.class)) {
      return (T) new ScanViewModel(application, tasksRepository, networkMonitor);
    }
    else if (modelClass.isAssignableFrom(MarketplaceViewModel.class)) {
      return (T) new MarketplaceViewModel(application, tasksRepository);
    }
    else if (modelClass.isAssignableFrom(SettingsViewModel.class)) {
      return (T) new SettingsViewModel(application, tasksRepository, billingProcessor, networkMonitor);
    }

    throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
  }

  /**
   * Returns the AdManager created with the factory, not a new one per call.
   */
  public AdManager getAdManager() {
    return adManager;
  }

  /**
   * The same billing processor instance that is passed to the view models built in create.
   */
  public MyBillingProcessor getBillingProcessor() { return billingProcessor; }
}
