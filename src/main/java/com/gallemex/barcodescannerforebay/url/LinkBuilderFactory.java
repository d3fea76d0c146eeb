/*
 * Picks the link builder for a marketplace, using the country held by a process-wide singleton.
 * createLinkBuilder compares the marketplace name with the AMAZON, EBAY and WALMART kind names. It
 * then checks that the matching site enum has a constant named by the country code before
 * constructing the builder.
 */
package com.gallemex.barcodescannerforebay.url;

import android.annotation.SuppressLint;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.data.Marketplace;

public class LinkBuilderFactory {

    @SuppressLint("StaticFieldLeak")
    private static volatile LinkBuilderFactory instance = null;

    /**
     * Keep local pointer on country. Constructor private and this is supposed to be a singleton.
     * As a consequence, a restart is required once country has been changed.
     */
    private final CountryPreferences country;

    private LinkBuilderFactory(CountryPreferences country) {
        this.country = country;
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; any country passed
     * on a later call is ignored.
     */
    public static LinkBuilderFactory getInstance(CountryPreferences country) {

        if (instance == null) {
            synchronized (LinkBuilderFactory.class) {
                if (instance == null) {
                    instance = new LinkBuilderFactory(country);
                }
            }
        }
        return instance;
    }

    /**
     * The return type is inferred from the caller's target, and the cast is unchecked. For EBAY
     * with country PL an EbayLinkBuilder is returned. For EBAY with JP the site check fails, and
     * the method throws IllegalArgumentException with the Unknown Marketplace message.
     */
    public <T extends LinkBuilder> T createLinkBuilder(Marketplace marketplace) {
        Log.d(MainApplication.getLoggingTag(LinkBuilderFactory.class), "getLinkBuilder. marketplace#getName: " + marketplace.getName());
        // Marketplaces are matched by name against the Marketplace.Kind names.
        if (marketplace.getName().equals(Marketplace.Kind.AMAZON.name())) {
            if (AmazonSite.isSupported(country)) {
                return (T) new AmazonLinkBuilder(country);
            }
        } else if (marketplace.getName().equals(Marketplace.Kind.EBAY.name())) {
            if (EbaySite.isSupported(country)) {
                return (T) new EbayLinkBuilder(country);
            }
        } else if (marketplace.getName().equals(Marketplace.Kind.WALMART.name())) {
            if (WalmartSite.isSupported(country)) {
                return (T) new WalmartLinkBuilder(country);
            }
        }
        throw new IllegalArgumentException("Unknown Marketplace: " + marketplace.getName());
    }
}
