package com.gallemex.barcodescannerforebay.url;

import com.gallemex.barcodescannerforebay.data.CountryPreferences;

/**
 * Only CA and US are supported. The names must equal the country codes used by valueOf.
 */
public enum WalmartSite{
    CA("WALMART_CA"),
    US("WALMART_US");

    private final String key;

    WalmartSite(String key){
        this.key = key;
    }

    /**
     * Indicates, if an Walmart specific site for a community is supported.
     *
     * @param country
     * @return <code>true</code>, if the site is supported, otherwise <code>false</code>.
     */
    public static boolean isSupported(CountryPreferences country) {
        return ResourceUtils.containsName(WalmartSite.values(), country);
    }
}
