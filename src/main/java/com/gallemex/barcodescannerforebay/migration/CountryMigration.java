/*
 * Checks, once preference keys have been migrated, whether the stored country in pref_countryList
 * is one of the values in the sitesEbayValues array resource. A supported country has its
 * marketplaces saved again through MarketplaceRepository. An unsupported or missing one has
 * pref_initial_settings_set removed instead. MigrationRunner runs this as its version 72 step,
 * after PreferenceMigration has filled pref_countryList from the legacy keys.
 */
package com.gallemex.barcodescannerforebay.migration;

import android.content.Context;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.data.MarketplaceRepository;
import com.gallemex.pricecomparisonforamazonebay.R;

public class CountryMigration extends MigrationStep {
    private Context context;

    CountryMigration(Context context) {
        super();
        this.context = context;
    }

    private boolean isCountrySupported() {
        // A null stored country never matches, since equals(null) is false, so a missing
        // pref_countryList counts as unsupported.
        String[] supportedCountries = context.getResources().getStringArray(R.array.sitesEbayValues);
        for (String country : supportedCountries) {
            if (country.equals(Prefs.getInstance(context).getString("pref_countryList", null))) {
                Log.d(MainApplication.getLoggingTag(CountryMigration.class), "Countrycode equals supported countrycode: " + country + ". Will return.");
                return true;
            }
        }
        return false;
    }

    private boolean resetCountry() {
        Log.d(MainApplication.getLoggingTag(CountryMigration.class), "Countrycode is not supported: " + Prefs.getInstance(context).getString("pref_countryList", null) + ". Will reset.");
        Prefs.getInstance(context).remove("pref_initial_settings_set");
        return Prefs.getInstance(context).contains("pref_initial_settings_set");
    }

    private void syncMarketplaces() {
        // A fresh repository is built for each call; the step keeps no marketplace state of its
        // own.
        new MarketplaceRepository(context, new CountryPreferences(context)).saveMarketplaces();
    }

    @Override
    public void migrate() {
        super.migrate();

        if (isCountrySupported()) {
            syncMarketplaces();
        } else {
            resetCountry();
        }
    }
}
