/*
 * Tries to pick the marketplace site from the device's current locale. The constructor reads the
 * country of the device locale once and keeps it in a CountryPreferences object. applyLocaleSite
 * later checks that country against the known region map. On a match it stores the country as the
 * chosen site, saves the marketplaces for it and reports success. Otherwise it reports failure.
 * Callers must call setListener before applyLocaleSite, because both branches call the listener
 * without a null check.
 */
package com.gallemex.barcodescannerforebay.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.data.MarketplaceRepository;
import com.gallemex.barcodescannerforebay.url.AmazonBayMarketMap;

import java.util.Locale;

public class CountryLocaleSetter {

    private LocaleCallback listener;
    private Context context;
    private CountryPreferences countryData;

    public CountryLocaleSetter(Context context) {
        this.context = context;

        // Setze Locale ContryCode als Prefs
        Configuration configuration = context.getResources().getConfiguration();
        final Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // API Level 24: NOUGAT (7.0)
            // On API 24 and above, the first entry of the user's locale list, the top-priority
            // locale, decides the country.
            locale = getLocale(configuration);
        } else {
            locale = getLegacyLocale(configuration);
        }
        // The country is captured here once, so locale changes after construction are not seen by
        // applyLocaleSite.
        this.countryData = new CountryPreferences(this.context, locale.getCountry());
    }

    @TargetApi(Build.VERSION_CODES.N)
    private Locale getLocale(Configuration configuration) {
        return configuration.getLocales().get(0);
    }

    private Locale getLegacyLocale(Configuration configuration) {
        return configuration.locale;
    }

    // Callback
    public interface LocaleCallback {
        void onSiteSet();
        void onSiteNotSet();
    }
    public void setListener(LocaleCallback localeCallback) {
        this.listener = localeCallback;
    }

    public void applyLocaleSite() {
        if (AmazonBayMarketMap.getInstance(context).getRegionMap().containsKey(countryData.getCountryCode())) {
            Log.i(MainApplication.getLoggingTag(CountryLocaleSetter.class), "Set site by locale: "
                    + countryData.getCountryCode());
            // Überschreibe Country Code Prefs
            Prefs.getInstance(context).putString("pref_countryList", countryData.getCountryCode());

            MarketplaceRepository marketplaceRepository = new MarketplaceRepository(context, countryData);
            // Marketplaces are saved before the listener fires, so onSiteSet can rely on them
            // being stored.
            marketplaceRepository.saveMarketplaces();

            listener.onSiteSet();
        } else {
            Log.i(MainApplication.getLoggingTag(CountryLocaleSetter.class), "Unable to set site by "
                    + "current locale: " + countryData.getCountryCode());
            listener.onSiteNotSet();
        }
    }
}
