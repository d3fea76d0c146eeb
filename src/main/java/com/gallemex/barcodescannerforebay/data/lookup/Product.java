/*
 * Holds one looked-up product as Gson fills it from the JSON keys named in each @SerializedName,
 * including its image links and its list of Offer objects. getImages removes links whose text
 * contains "frys" in any case from the stored list before returning it. hasImages reports whether
 * that list is non-null and non-empty. SearchResponse walks getOffers to drop offers the same way,
 * and toString prints every field for logging.
 */
package com.gallemex.barcodescannerforebay.data.lookup;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

public class Product {

    @Expose
    @SerializedName("ean")
    private String ean;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("upc")
    private String upc;
    @Expose
    @SerializedName("brand")
    private String brand;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("color")
    private String color;
    @Expose
    @SerializedName("size")
    private String size;
    @Expose
    @SerializedName("dimension")
    private String dimension;
    @Expose
    @SerializedName("weight")
    private String weight;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("lowest_recorded_price")
    private Double lowestRecordedPrice;
    @Expose
    @SerializedName("highest_recorded_price")
    private Double highestRecordedPrice;
    /**
     * Stays null when the response has no images key, and getImages and hasImages both check for
     * that.
     */
    @Expose
    @SerializedName("images")
    private List<String> images = null;
    @Expose
    @SerializedName("offers")
    private List<Offer> offers = null;
    @Expose
    @SerializedName("elid")
    private String elid;

    public String getCategory() {
        return category;
    }

    /**
     * Filters in place: matching links are removed from the stored list itself. The change
     * therefore lasts, and later calls, toString and hasImages all see the shorter list.
     */
    public List<String> getImages() {

        // Drops image links that contain "frys".
        if (images != null) {
            // An explicit iterator is needed because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator<String> iterator = images.iterator();
            while (iterator.hasNext()) {
                String image = iterator.next();
                // Lowercasing makes the match case-insensitive, so a link containing "Frys" or
                // "FRYS" is dropped just like one with "frys".
                if (image.toLowerCase().contains("frys")) {
                    Log.d("customeee", "Found frys in the list of images.");
                    iterator.remove();
                }
            }
        }

        // Returns the field itself, not a copy, and returns null when the response had no images.
        return images;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the field directly, so until getImages has run it still counts links that getImages
     * would remove. For example, a list holding only one "frys" link gives true here but an empty
     * list from getImages.
     */
    public boolean hasImages() {
        if (images != null) {
            // BooleanUtils.toBoolean(int) is true for any nonzero value, and size is never
            // negative, so this means size > 0: a size of 0 gives false and 3 gives true.
            return org.apache.commons.lang3.BooleanUtils.toBoolean(images.size());
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Product.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        sb.append("ean").append('=').append(((ean == null) ? "<null>" : ean)).append(',');
        sb.append("title").append('=').append(((title == null) ? "<null>" : title)).append(',');
        sb.append("description").append('=').append(((description == null) ? "<null>" : description)).append(',');
        sb.append("upc").append('=').append(((upc == null) ? "<null>" : upc)).append(',');
        sb.append("brand").append('=').append(((brand == null) ? "<null>" : brand)).append(',');
        sb.append("model").append('=').append(((model == null) ? "<null>" : model)).append(',');
        sb.append("color").append('=').append(((color == null) ? "<null>" : color)).append(',');
        sb.append("size").append('=').append(((size == null) ? "<null>" : size)).append(',');
        sb.append("dimension").append('=').append(((dimension == null) ? "<null>" : dimension)).append(',');
        sb.append("weight").append('=').append(((weight == null) ? "<null>" : weight)).append(',');
        sb.append("category").append('=').append(((category == null) ? "<null>" : category)).append(',');
        sb.append("currency").append('=').append(((currency == null) ? "<null>" : currency)).append(',');
        sb.append("lowestRecordedPrice").append('=').append(((lowestRecordedPrice == null) ? "<null>" : lowestRecordedPrice)).append(',');
        sb.append("highestRecordedPrice").append('=').append(((highestRecordedPrice == null) ? "<null>" : highestRecordedPrice)).append(',');
        // Lists print through their own toString, so each Offer in offers appears in its full
        // bracketed form.
        sb.append("images").append('=').append(((images == null) ? "<null>" : images)).append(',');
        sb.append("offers").append('=').append(((offers == null) ? "<null>" : offers)).append(',');
        sb.append("elid").append('=').append(((elid == null) ? "<null>" : elid)).append(',');
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setCharAt(sb.length() - 1, ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

}
