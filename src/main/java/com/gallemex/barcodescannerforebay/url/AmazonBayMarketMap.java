package com.gallemex.barcodescannerforebay.url;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.gallemex.barcodescannerforebay.MainApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a map with marketplaces. This means the region understood by the user (key in the map, e.g. 'AU')
 * and a label to present to the user (value in the map). Used for AMAZON_EBAY cases.
 */
public class AmazonBayMarketMap {

    /**
     * The first caller's context is kept for the process lifetime, so it should be the application
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AmazonBayMarketMap instance = null;

    /**
     * Keep local pointer on context in order to get strings.
     */
    private final Context context;

    private AmazonBayMarketMap(Context context) {
        this.context = context;
    }

    public static AmazonBayMarketMap getInstance(Context context) {

        if (instance == null) {
            synchronized (AmazonBayMarketMap.class) {
                if (instance == null) {
                    instance = new AmazonBayMarketMap(context);
                }
            }
        }
        return instance;
    }

    public Map<String, String> getRegionMap() {
        Log.d(MainApplication.getLoggingTag(AmazonBayMarketMap.class), "getMap. BuildConfig.MARKETPLACE: AMAZONEBAY");
        // LinkedHashMap keeps the enum declaration order, AU to US, for display. A label is null
        // when its resource is missing.
        Map<String, String> amazonBay = new LinkedHashMap<>();

        for (AmazonBayRegion region : AmazonBayRegion.values()) {
            String label = AmazonBayRegion.getLocalizedString(context, region.getResourceKey());
            amazonBay.put(region.name(), label);
        }
        return amazonBay;
    }
}
