/*
 * Builds eBay search and follow URLs for the site named by the country code. When referral is
 * requested and the site is not Belgian, it adds campaign, tool and tracking parameters taken from
 * the EbaySite constant and RemoteConfigHelper. Otherwise the search goes to the plain site URL
 * and follow links come back unchanged. Null or empty input throws NullPointerException.
 */
package com.gallemex.barcodescannerforebay.url;

import android.util.Log;

import com.google.common.base.Strings;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.core.RemoteConfigHelper;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Helps building Ebay links in a standard way. In application context used to set affiliate id as needed.
 * All supported ebay sites are listed in {@link EbaySite}.
 */
public class EbayLinkBuilder extends LinkBuilder {

    private EbaySite site;

    /**
     * Enum.valueOf throws IllegalArgumentException when the country code names no EbaySite
     * constant; LinkBuilderFactory checks isSupported before calling this.
     */
    EbayLinkBuilder(CountryPreferences country) {
        this.site = EbaySite.valueOf(country.getCountryCode());
    }

    /**
     * Neither Belgian variant ever receives referral parameters.
     */
    private boolean isBelgian() {
        return site.equals(EbaySite.BE_FR) || site.equals(EbaySite.BE_NL);
    }

    @Override
    public String buildEntryLink(String searchTerm, boolean applyReferral) {
        if (Strings.isNullOrEmpty(searchTerm)) {
            throw new NullPointerException("Searchterm is null or empty");
        }

        if (applyReferral && !isBelgian()) {
            String encodedSearchTerm = encode(searchTerm, EncodingType.UTF8);
            return composeEntryLink(encodedSearchTerm);
        } else {
            // No referral: plain site URL followed by the encoded search term.
            return RemoteConfigHelper.getEbayUrlWithoutRef(site)
                    .concat(encode(searchTerm, EncodingType.UTF8));
        }
    }

    @Override
    public String buildFollowLink(String link, boolean applyReferral) {
        if (Strings.isNullOrEmpty(link)) {
            throw new NullPointerException("Searchterm is null or empty");
        }

        if (applyReferral && !isBelgian()) {
            String encodedLink = encode(link, EncodingType.UTF8);
            return composeFollowLink(encodedLink);
        } else {
            return link;
        }
    }

    /**
     * Composes the actual starting link to be used to begin the search.
     *
     * @param encodedSearchterm The encoded searchterm.
     * @return <code>link</code> An actual link to use for search.
     */
    protected String composeEntryLink(String encodedSearchterm) {
        // For DE the domain part is de and mkrid is 707-53477-19255-0, and a term such as blue
        // shoes arrives already encoded as blue+shoes in kw.
        String link = "https://www.ebay".concat(".").concat(site.getDomain()).concat("/sch/?")
                .concat("kw=").concat(encodedSearchterm)
                .concat("&campid=").concat(RemoteConfigHelper.getEbayCampaign())
                .concat("&toolid=10001")
                .concat("&mkevt=1").concat("&mkcid=1")
                .concat("&mkrid=").concat(site.getCampaignId());
        Log.d(MainApplication.getLoggingTag(EbayLinkBuilder.class), "compositeEntryLink: " + link);
        return link;
    }

    protected String composeFollowLink(String link) {
        Log.d(MainApplication.getLoggingTag(EbayLinkBuilder.class), "compositeFollowLink Referring URL before decoding an referral: " + link);
        try {
            String followLink;
            // Undoes the encoding done in buildFollowLink, so the tracking parameters are appended
            // to the link exactly as the caller passed it.
            link = URLDecoder.decode(link, "UTF-8");

            // siteid comes from the numeric site id, which is 3 for GB, and campid is read from
            // remote config on every call.
            followLink = link
                    .concat("&mkcid=1").concat("&mkrid=").concat(site.getCampaignId())
                    .concat("&siteid=").concat(String.valueOf(site.getSiteId()))
                    .concat("&campid=").concat(RemoteConfigHelper.getEbayCampaign())
                    .concat("&toolid=10001")
                    .concat("&mkevt=1");
            Log.d(MainApplication.getLoggingTag(getClass()), "compositeFollowLink: " + followLink);
            return followLink;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            // The catch path returns the link still in its encoded form and without parameters,
            // because decode threw before the link was reassigned.
            Log.e(MainApplication.getLoggingTag(EbayLinkBuilder.class), "compositeFollowLink problems. Returning link without encoding and referral: " + link);
            return link;
        }
    }
}
