package com.gallemex.barcodescannerforebay.url;

import android.util.Log;

import com.google.common.base.Strings;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.RemoteConfigHelper;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;

/**
 * Helps building Amazon links in a standard way. In application context used to set affiliate id as needed.
 * All supported amazon sites are listed in {@link AmazonSite}.
 */
public class AmazonLinkBuilder extends LinkBuilder {

    private AmazonSite site;

    AmazonLinkBuilder(CountryPreferences country) {
        // valueOf throws IllegalArgumentException if the country code is not a constant name; the
        // factory checks isSupported first.
        this.site = AmazonSite.valueOf(country.getCountryCode());
    }

    @Override
    public String buildEntryLink(String searchTerm, boolean applyReferral) {
        // Empty terms are rejected too, with the same exception type.
        if (Strings.isNullOrEmpty(searchTerm)) {
            throw new NullPointerException("Searchterm is null or empty");
        }

        String encodedSearchTerm = encode(searchTerm, EncodingType.UTF8);
        return composeEntryLink(encodedSearchTerm);
    }

    @Override
    public String buildFollowLink(String link, boolean applyReferral) {
        if (Strings.isNullOrEmpty(link)) {
            throw new NullPointerException("Searchterm is null or empty");
        }
        String encodedLink = encode(link, EncodingType.NONE);
        return composeFollowLink(encodedLink);
    }

    /**
     * Composes the actual link to be used to start the search.
     *
     * @param encodedSearchterm The encoded searchterm.
     * @return <code>link</code> An actual link to use for search.
     */
    protected String composeEntryLink(String encodedSearchterm) {
        // For "blue shoes" this yields
        // <domain>/gp/search?ie=UTF8&index=aps&linkCode=qs1&tag=<id>&keywords=blue+shoes.
        String link = RemoteConfigHelper.getAmazonDomain(site).concat("/")
                .concat("gp").concat("/")
                .concat("search?ie=UTF8&index=aps&linkCode=qs1")
                .concat("&").concat("tag").concat("=")
                .concat(RemoteConfigHelper.getAmazonAffiliateId(site))
                .concat("&").concat("keywords").concat("=")
                .concat(encodedSearchterm);
        Log.d(MainApplication.getLoggingTag(AmazonLinkBuilder.class), "compositeEntryLink: " + link);
        return link;
    }

    protected String composeFollowLink(String link) {
        String followLink = link
                .concat("&").concat("tag").concat("=")
                .concat(RemoteConfigHelper.getAmazonAffiliateId(site));
        Log.d(MainApplication.getLoggingTag(AmazonLinkBuilder.class), "compositeFollowLink: " + followLink);
        return followLink;
    }
}
