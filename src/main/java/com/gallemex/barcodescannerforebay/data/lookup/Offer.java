/*
 * Holds one merchant offer from a product lookup response; Gson fills each field from the JSON key
 * named in its @SerializedName. The merchant is the only field with a getter, and SearchResponse
 * reads it to drop some offers. toString prints every field for logging.
 */
package com.gallemex.barcodescannerforebay.data.lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offer {

    @Expose
    @SerializedName("merchant")
    private String merchant;
    @Expose
    @SerializedName("domain")
    private String domain;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("list_price")
    private String listPrice;
    /**
     * Unlike listPrice, which keeps the JSON value as text, price is read as a number. Both stay
     * null when their key is absent, and toString then prints "<null>" for them.
     */
    @Expose
    @SerializedName("price")
    private Double price;
    @Expose
    @SerializedName("shipping")
    private String shipping;
    @Expose
    @SerializedName("condition")
    private String condition;
    @Expose
    @SerializedName("availability")
    private String availability;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("updated_t")
    private Integer updatedTime;

    public String getMerchant() {
        return merchant;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The header is the class name, '@' and the identity hash in hex. Two offers with equal
        // fields therefore still print differently.
        sb.append(Offer.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        sb.append("merchant").append('=').append(((merchant == null) ? "<null>" : merchant)).append(',');
        sb.append("domain").append('=').append(((domain == null) ? "<null>" : domain)).append(',');
        sb.append("title").append('=').append(((title == null) ? "<null>" : title)).append(',');
        sb.append("currency").append('=').append(((currency == null) ? "<null>" : currency)).append(',');
        sb.append("listPrice").append('=').append(((listPrice == null) ? "<null>" : listPrice)).append(',');
        sb.append("price").append('=').append(((price == null) ? "<null>" : price)).append(',');
        sb.append("shipping").append('=').append(((shipping == null) ? "<null>" : shipping)).append(',');
        sb.append("condition").append('=').append(((condition == null) ? "<null>" : condition)).append(',');
        sb.append("availability").append('=').append(((availability == null) ? "<null>" : availability)).append(',');
        sb.append("link").append('=').append(((link == null) ? "<null>" : link)).append(',');
        // The label here is "updatedT", not the field name updatedTime.
        sb.append("updatedT").append('=').append(((updatedTime == null) ? "<null>" : updatedTime)).append(',');
        // Each field line ends with ',', so the last comma becomes the closing ']'. The else
        // branch would only run if no field line were appended.
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setCharAt(sb.length() - 1, ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

}
