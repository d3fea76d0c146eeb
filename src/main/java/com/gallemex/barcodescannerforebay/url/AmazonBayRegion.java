/*
 * Lists the regions offered for the combined Amazon and eBay market, each tied to the name of a
 * string resource. getLocalizedString looks that name up through ResourceUtils and returns null
 * when the name cannot be resolved.
 */
package com.gallemex.barcodescannerforebay.url;

import android.content.Context;

/**
 * Defines some kind of composite key.
 */
public enum AmazonBayRegion {
    AU("AMAZONEBAY_AU"),
    CA("AMAZONEBAY_CA"),
    DE("AMAZONEBAY_DE"),
    ES("AMAZONEBAY_ES"),
    FR("AMAZONEBAY_FR"),
    GB("AMAZONEBAY_GB"),
    IT("AMAZONEBAY_IT"),
    US("AMAZONEBAY_US");

    private final String resourceKey;

    AmazonBayRegion(String resourceKey){
        this.resourceKey = resourceKey;
    }

    public static String getLocalizedString(Context context, String resourceName) {
        return ResourceUtils.getStringByName(context, resourceName);
    }

    public String getResourceKey() {
        return resourceKey;
    }
}
