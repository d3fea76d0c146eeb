package com.gallemex.barcodescannerforebay.url;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;

/**
 * Helps building Walmart links in a standard way. In application context used to set affiliate id as needed.
 * All supported Walmart sites are listed in {@link WalmartSite}.
 */
public class WalmartLinkBuilder extends LinkBuilder {

    /**
     * valueOf throws IllegalArgumentException unless the country code is CA or US.
     */
    private WalmartSite site;

    WalmartLinkBuilder(CountryPreferences country) {
        this.site = WalmartSite.valueOf(country.getCountryCode());
    }

    @Override
    public String buildEntryLink(String searchTerm, boolean applyReferral) {
        // Rejects null and empty terms. The referral flag is ignored in both methods.
        if (Strings.isNullOrEmpty(searchTerm)) {
            throw new NullPointerException("Searchterm is null or empty");
        }

        // The term is encoded as the query value, then once more because it goes inside the
        // already percent-encoded u value. "blue shoes" ends as ...%3Fquery%3Dblue%2Bshoes.
        String encodedSearchTerm = encode(encode(searchTerm, EncodingType.UTF8), EncodingType.UTF8);
        return composeEntryLink(encodedSearchTerm);
    }

    @Override
    public String buildFollowLink(String link, boolean applyReferral) {
        // Only null is rejected; an empty link still produces a redirect.
        Preconditions.checkNotNull(link);
        String encodedLink = encode(link, EncodingType.UTF8);
        return composeFollowLink(encodedLink);
    }

    /**
     * Composes the actual link to be used to start the search. This is as easy as concatenating the
     * affiliated site with the search term.
     *
     * @param encodedSearchterm The encoded searchterm.
     * @return <code>link</code> An actual link to use for search.
     */
    protected String composeEntryLink(String encodedSearchterm) {
        // A fixed redirect prefix whose u parameter carries the target search URL.
        String link = "https://goto.walmart.com/c/YOUR_AFFILIATE_ID/724342/9383?sourceid=imp_000011112222333344&veh=aff"
                .concat("&").concat("u").concat("=")
                .concat("https%3A%2F%2Fwww.walmart.com%2Fsearch%2F%3Fquery%3D").concat(encodedSearchterm);
        Log.d(MainApplication.getLoggingTag(WalmartLinkBuilder.class), "compositeEntryLink: " + link);
        return link;
    }

    protected String composeFollowLink(String link) {
        String followLink = "https://goto.walmart.com/c/YOUR_AFFILIATE_ID/724342/9383?sourceid=imp_000011112222333344&veh=aff"
                .concat("&").concat("u").concat("=")
                .concat(link);
        Log.d(MainApplication.getLoggingTag(WalmartLinkBuilder.class), "compositeFollowLink: " + followLink);
        return followLink;
    }
}
