// Replacement for the RateThisApp library (com.kobakei.ratethisapp), which no registry here serves.
// Written from the app's calls: the app market whose page "Rate now" opens.
package com.kobakei.ratethisapp;

public enum Market {
    AMAZON("amzn://apps/android?p="),
    GOOGLE("market://details?id="),
    HUAWEI("appmarket://details?id="),
    SAMSUNG("samsungapps://ProductDetail/");

    private final String pageUriPrefix;

    Market(String pageUriPrefix) {
        this.pageUriPrefix = pageUriPrefix;
    }

    /** The market page of the given package. */
    String pageUri(String packageName) {
        return pageUriPrefix + packageName;
    }
}
