/*
 * Checks the search and follow links built for each site, and the lookup key read from the same
 * defaults. Starting the list loads the defaults in the first test, while the other tests call
 * fetchRemoteConfig themselves. Each test pins exact link strings per country, with and without
 * referral, and ends with the cases the factory and the builders refuse.
 */
package com.gallemex.barcodescannerforebay.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.core.RemoteConfigHelper;
import com.gallemex.barcodescannerforebay.data.CountryPreferences;
import com.gallemex.barcodescannerforebay.data.Marketplace;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;
import com.gallemex.barcodescannerforebay.items.ItemsActivity;
import com.gallemex.barcodescannerforebay.result.UpcApiService;
import com.gallemex.barcodescannerforebay.result.UpcClientFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** Remote configuration defaults and the search links built from them per site. */
public class LinkBuilderTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CountryPreferences country(String code) {
        // The country code is passed explicitly, so each builder gets that country's site.
        return new CountryPreferences(app, code);
    }

    @Test
    public void startLoadsTheDefaultsThatTheLinksAndTheLookupKeyRead() throws Exception {
        // In this test only starting the list loads the defaults; no fetch is called here.
        Robolectric.buildActivity(ItemsActivity.class).setup();
        settle();

        // Country preferences without a code give the .com sites.
        LinkBuilderFactory factory = LinkBuilderFactory.getInstance(new CountryPreferences(app));
        // With referral asked for, the Amazon link carries the tag, and the term is form-encoded
        // as blue+shoes.
        assertEquals("https://www.amazon.com/gp/search?ie=UTF8&index=aps&linkCode=qs1&tag=placeholder&keywords=blue+shoes",
                factory.createLinkBuilder(new Marketplace("AMAZON")).buildEntryLink("blue shoes", true));
        // Without referral the eBay link is the plain search page.
        assertEquals("https://www.ebay.com/sch/i.html?_nkw=blue+shoes",
                factory.createLinkBuilder(new Marketplace("EBAY")).buildEntryLink("blue shoes", false));

        Response<SearchResponse> response = UpcClientFactory.createClient(false).create(UpcApiService.class)
                .lookupUpc(4006381333931L).execute();
        // The key is checked on the request that was actually sent.
        assertEquals("placeholder", response.raw().request().header("user_key"));
    }

    @Test
    public void entryLinksPerSite() {
        new RemoteConfigHelper().fetchRemoteConfig();

        // a&b ü is form-encoded to a%26b+%C3%BC: & becomes %26, the space becomes +, and ü becomes
        // its two UTF-8 bytes.
        assertEquals("https://www.amazon.de/gp/search?ie=UTF8&index=aps&linkCode=qs1&tag=placeholder&keywords=a%26b+%C3%BC",
                new AmazonLinkBuilder(country("de")).buildEntryLink("a&b ü", true));
        // A British search uses ebay.co.uk and a different search path once referral is added.
        assertEquals("https://www.ebay.co.uk/sch/?kw=blue+shoes&campid=placeholder&toolid=10001&mkevt=1&mkcid=1"
                        + "&mkrid=710-53481-19255-0",
                new EbayLinkBuilder(country("gb")).buildEntryLink("blue shoes", true));
        // Belgian eBay sites get no referral even when it is asked for.
        assertEquals("https://www.ebay.be/sch/i.html?_nkw=blue+shoes",
                new EbayLinkBuilder(country("be_fr")).buildEntryLink("blue shoes", true));
        // The Canadian builder still targets walmart.com, and the search URL is encoded twice, so
        // & becomes %26 and then %2526.
        assertEquals("https://goto.walmart.com/c/YOUR_AFFILIATE_ID/724342/9383?sourceid=imp_000011112222333344&veh=aff"
                        + "&u=https%3A%2F%2Fwww.walmart.com%2Fsearch%2F%3Fquery%3Da%2526b%2B%25C3%25BC",
                new WalmartLinkBuilder(country("ca")).buildEntryLink("a&b ü", true));
    }

    @Test
    public void followLinksPerSite() {
        new RemoteConfigHelper().fetchRemoteConfig();
        // The page URL already contains an escape, %20, which must pass through unchanged.
        String page = "https://www.ebay.de/itm/1?hash=x%20y";

        assertEquals("https://www.amazon.fr/dp/1?th=1&tag=placeholder",
                new AmazonLinkBuilder(country("fr")).buildFollowLink("https://www.amazon.fr/dp/1?th=1", true));
        // The eBay follow parameters are appended after the page's own query, and the page part is
        // left as given.
        assertEquals(page + "&mkcid=1&mkrid=707-53477-19255-0&siteid=77&campid=placeholder&toolid=10001&mkevt=1",
                new EbayLinkBuilder(country("de")).buildFollowLink(page, true));
        // Without referral the page comes back unchanged.
        assertEquals(page, new EbayLinkBuilder(country("de")).buildFollowLink(page, false));
        // A follow link is encoded only once inside the wrapper.
        assertEquals("https://goto.walmart.com/c/YOUR_AFFILIATE_ID/724342/9383?sourceid=imp_000011112222333344&veh=aff"
                        + "&u=https%3A%2F%2Fwww.walmart.com%2Fip%2F1",
                new WalmartLinkBuilder(country("us")).buildFollowLink("https://www.walmart.com/ip/1", true));
    }

    @Test
    public void unsupportedMarketplacesAndEmptyTermsAreRejected() {
        new RemoteConfigHelper().fetchRemoteConfig();
        LinkBuilderFactory factory = LinkBuilderFactory.getInstance(country("de"));

        // The factory refuses Walmart for Germany as well as an unknown name.
        assertThrows(IllegalArgumentException.class, () -> factory.createLinkBuilder(new Marketplace("WALMART")));
        assertThrows(IllegalArgumentException.class, () -> factory.createLinkBuilder(new Marketplace("OTTO")));
        // An empty search term and a null follow link both end in NullPointerException.
        assertThrows(NullPointerException.class,
                () -> factory.createLinkBuilder(new Marketplace("AMAZON")).buildEntryLink("", true));
        assertThrows(NullPointerException.class,
                () -> factory.createLinkBuilder(new Marketplace("EBAY")).buildFollowLink(null, true));
    }
}
