/*
 * Static helpers on a ScanItem's lookup response, all working on the first product in its details.
 * hasResponse and firstItemHasImages test for presence, getFirstItem returns that product or
 * throws, and the two image helpers scan its image URLs for one from a specific image host.
 */
package com.gallemex.barcodescannerforebay.result;

import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.lookup.Product;

public class ResponseHelper {

    public static String getWalmartImageUrl(ScanItem item) {
        // Short-circuit order guards each step: null details, no items or no images skip the loop,
        // and the empty string is returned.
        if (item.getDetails() != null && item.getDetails().hasItems() && item.getDetails().getItems().get(0).hasImages()) {
            for (String url : item.getDetails().getItems().get(0).getImages()) {
                if (url.contains("walmartimages.com")) {
                    return url;
                }
            }
        }
        return "";
    }

    public static Product getFirstItem(ScanItem item) {
        if (hasResponse(item)) {
            return item.getDetails().getItems().get(0);
        }
        // Reached when details are null or have no items; the message carries the item's search
        // term.
        throw new NullPointerException("Item " + item.getSearchterm() + " has no ApiResponse first item.");
    }

    public static boolean hasResponse(ScanItem item) {
        return item.getDetails() != null &&
                item.getDetails().hasItems();
    }

    public static boolean firstItemHasImages(ScanItem item) {
        return hasResponse(item) && item.getDetails().getItems().get(0).hasImages();
    }

    public static boolean hasWalmartImage(ScanItem item) {
        // Returns true on the first matching URL, using the same substring test as the URL getter
        // above.
        if (item.getDetails() != null && item.getDetails().hasItems() && item.getDetails().getItems().get(0).hasImages()) {
            for (String url : item.getDetails().getItems().get(0).getImages()) {
                if (url.contains("walmartimages.com")) {
                    return true;
                }
            }
        }
        return false;
    }
}
