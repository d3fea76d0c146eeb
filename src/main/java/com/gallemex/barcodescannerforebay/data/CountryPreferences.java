/*
 * Supplies the country in lower case, either from an explicit constructor value or, when none was
 * given, from the stored "pref_countryList" preference; getCountryCode upper-cases the same value,
 * so "de" becomes "DE".
 */
package com.gallemex.barcodescannerforebay.data;

import android.content.Context;

import com.gallemex.barcodescannerforebay.core.Prefs;

public class CountryPreferences {

    private Context context;
    private String country;

    public CountryPreferences(Context context) {
        this.context = context;
    }

    public CountryPreferences(Context context, String country) {
        this.context = context;
        this.country = country;
    }

    /**
     * @return Returns uppercase value of the country
     */
    public String getCountryCode() {
        return getCountry().toUpperCase();
    }

    public String getCountry() {
        if(country == null) {
            // With no stored preference, getString returns the null default and toLowerCase then
            // throws.
            return Prefs.getInstance(context)
                    .getString("pref_countryList", null)
                    .toLowerCase();
        } else {
            return country.toLowerCase();
        }

    }

    public void saveCountry() {
        Prefs.getInstance(context).putString("pref_countryList", country);
    }

}
