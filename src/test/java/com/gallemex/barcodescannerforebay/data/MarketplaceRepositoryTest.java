/*
 * Checks which marketplaces MarketplaceRepository offers for a country held by CountryPreferences,
 * comparing the names in the order getMarketplaces returns them. The two-argument
 * CountryPreferences constructor gives a country explicitly, while the one-argument one reads what
 * saveCountry stored.
 */
package com.gallemex.barcodescannerforebay.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gallemex.barcodescannerforebay.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MarketplaceRepositoryTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A fresh repository is built for each call, so no result carries over from one country to the
     * next.
     */
    private List<String> marketplaces(CountryPreferences country) {
        List<String> names = new ArrayList<>();
        for (Marketplace marketplace : new MarketplaceRepository(app, country).getMarketplaces()) {
            names.add(marketplace.getName());
        }
        return names;
    }

    @Test
    public void eachSiteOffersTheMarketplacesThatServeItsCountry() {
        // The country is saved as lower-case "de", and a new instance reads it back as "DE".
        new CountryPreferences(app, "de").saveCountry();
        CountryPreferences stored = new CountryPreferences(app);
        assertEquals("DE", stored.getCountryCode());
        assertEquals(List.of("AMAZON", "EBAY"), marketplaces(stored));
        // Each call detects anew, in place of what the last call found.
        MarketplaceRepository repository = new MarketplaceRepository(app, stored);
        repository.getMarketplaces();
        // A second call on the same repository still yields two entries, not four, so results are
        // not appended.
        assertEquals(2, repository.getMarketplaces().size());
        // A country given explicitly wins over the stored one, in any case.
        assertEquals(List.of("AMAZON", "EBAY", "WALMART"), marketplaces(new CountryPreferences(app, "Ca")));
        // A country can be served by a single marketplace: "br" and "AT" each get one, and they
        // get different ones.
        assertEquals(List.of("AMAZON"), marketplaces(new CountryPreferences(app, "br")));
        assertEquals(List.of("EBAY"), marketplaces(new CountryPreferences(app, "AT")));
        // "JP_X" matches no site and yields an empty list rather than an error.
        assertEquals(List.of(), marketplaces(new CountryPreferences(app, "JP_X")));
    }
}
