package com.gallemex.barcodescannerforebay.url;

import com.gallemex.barcodescannerforebay.data.CountryPreferences;

/**
 * Constant names must equal the country codes exactly, because support and valueOf go by name.
 */
public enum AmazonSite {
    AE("AMAZON_AE"),
    AU("AMAZON_AU"),
    BR("AMAZON_BR"),
    CA("AMAZON_CA"),
    CN("AMAZON_CN"),
    DE("AMAZON_DE"),
    ES("AMAZON_ES"),
    FR("AMAZON_FR"),
    GB("AMAZON_GB"),
    IN("AMAZON_IN"),
    IT("AMAZON_IT"),
    JP("AMAZON_JP"),
    MX("AMAZON_MX"),
    NL("AMAZON_NL"),
    US("AMAZON_US");

    private final String key;

    AmazonSite(String key){
        this.key = key;
    }

    /**
     * Indicates, if an Amazon specific site for a community is supported.
     *
     * @param country
     * @return <code>true</code>, if the site is supported, otherwise <code>false</code>.
     */
    public static boolean isSupported(CountryPreferences country) {
        // True only when the country code matches a constant name exactly, including case.
        return ResourceUtils.containsName(AmazonSite.values(), country);
    }
}
