/*
 * A Parcelable value with a fixed name and a settable link. writeToParcel writes the name then the
 * link, and the private constructor reads them back in that order, so the two stay paired. Kind
 * lists the supported marketplaces, each with its display alias.
 */
package com.gallemex.barcodescannerforebay.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A marketplace page, named by its Kind name, with its search link.
 */
public class Marketplace implements Parcelable {

    private final String name;
    /**
     * Null until setUrl is called; it is parcelled as null.
     */
    private String url;

    public Marketplace(String name) {
        this.name = name;
    }

    /**
     * The read order must match writeToParcel, or the name and link would swap.
     */
    private Marketplace(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    /**
     * Rebuilds instances from a parcel through the private constructor.
     */
    public static final Creator<Marketplace> CREATOR = new Creator<Marketplace>() {
        @Override
        public Marketplace createFromParcel(Parcel in) {
            return new Marketplace(in);
        }

        @Override
        public Marketplace[] newArray(int size) {
            return new Marketplace[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    /**
     * Each constant carries the alias shown to users; name() stays the constant's own identifier.
     */
    public enum Kind {
        AMAZON("Amazon"),
        EBAY("eBay"),
        WALMART("Walmart");

        // The label shown in the settings.
        private final String alias;

        Kind(String alias) {
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }
    }
}
