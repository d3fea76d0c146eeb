package com.gallemex.barcodescannerforebay.url;

import com.gallemex.barcodescannerforebay.data.CountryPreferences;

public enum EbaySite {

    AT("EBAY_AT", "at", 16, "5221-53469-19255-0"),
    AU("EBAY_AU", "com.au", 15, "05-53470-19255-0"),
    BE_FR("EBAY_BE_FR", "be", 23, "1553-53471-19255-0"),
    /**
     * Shares the be domain and the campaign id with BE_FR but has its own site id; both are left
     * out of referral links.
     */
    BE_NL("EBAY_BE_NL", "be", 123, "1553-53471-19255-0"),
    CA("EBAY_CA", "ca", 2, "706-53473-19255-0"),
    CH("EBAY_CH", "ch", 193, "5222-53480-19255-0"),
    DE("EBAY_DE", "de", 77, "707-53477-19255-0"),
    ES("EBAY_ES", "es", 186, "1185-53479-19255-0"),
    FR("EBAY_FR", "fr", 71, "709-53476-19255-0"),
    GB("EBAY_GB", "co.uk", 3, "710-53481-19255-0"),
    IE("EBAY_IE", "ie", 205, "5282-53468-19255-0"),
    IT("EBAY_IT", "it", 101, "724-53478-19255-0"),
    NL("EBAY_NL", "nl", 146, "1346-53482-19255-0"),
    PL("EBAY_PL", "pl", 212, "4908-226936-19255-0"),
    US("EBAY_US", "com", 0, "711-53200-19255-0");

    private final String key;
    private final String domain;
    private final int siteId;
    private final String campaignId;

    EbaySite(String key, String domain, int siteId, String campaignId){
        this.key = key;
        this.domain = domain;
        this.siteId = siteId;
        this.campaignId = campaignId;
    }

    /**
     * Indicates, if an eBay-specific site for a community is supported.
     *
     * @param country
     * @return <code>true</code>, if the site is supported, otherwise <code>false</code>.
     */
    public static boolean isSupported(CountryPreferences country) {
        // Matches by constant name, so for Belgium the country code must be exactly BE_FR or
        // BE_NL; a plain BE is not supported.
        return ResourceUtils.containsName(EbaySite.values(), country);
    }

    public String getCampaignId() {
        return campaignId;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getDomain() {
        return this.domain;
    }
}
