/*
 * Top-level lookup response holding a result code, total, offset and the list of matched Products,
 * filled by Gson. getItems removes, from every product's offers, those whose merchant name
 * contains "frys" in any case. It then returns the stored list, so the removal lasts in the
 * Product objects. hasItems guards that walk.
 */
package com.gallemex.barcodescannerforebay.data.lookup;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

public class SearchResponse {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("total")
    private Integer total;
    @Expose
    @SerializedName("offset")
    private Integer offset;
    @Expose
    @SerializedName("items")
    private List<Product> items = null;

    public String getCode() {
        return code;
    }

    /**
     * When hasItems is false the list is returned untouched, and it may be null or empty.
     */
    public List<Product> getItems() {

        // Drops offers whose merchant contains "frys".
        if (hasItems()) {
            for (Product product : items) {
                if (product.getOffers() != null) {
                    // getOffers hands back the product's own list, so iterator.remove shortens it
                    // inside the Product.
                    Iterator<Offer> iterator = product.getOffers().iterator();
                    while (iterator.hasNext()) {
                        Offer offer = iterator.next();
                        // The name is lowercased first, so "FRYS" matches as well.
                        if (offer.getMerchant().toLowerCase().contains("frys")) {
                            Log.d("customeee", "Found frys in the list of offers. Item: " + product.getTitle());
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return items;
    }

    public boolean hasItems() {

        if (items != null) {
            // Same size > 0 test as Product.hasImages, so an empty list counts as no items.
            return org.apache.commons.lang3.BooleanUtils.toBoolean(items.size());
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(SearchResponse.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        sb.append("code").append('=').append(((code == null) ? "<null>" : code)).append(',');
        sb.append("total").append('=').append(((total == null) ? "<null>" : total)).append(',');
        sb.append("offset").append('=').append(((offset == null) ? "<null>" : offset)).append(',');
        sb.append("items").append('=').append(((items == null) ? "<null>" : items)).append(',');
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setCharAt(sb.length() - 1, ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

}
