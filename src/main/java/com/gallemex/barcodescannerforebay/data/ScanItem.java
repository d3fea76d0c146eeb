/*
 * Holds one scanned or typed search together with its result details, status, flag and comment.
 * The creation time is kept as a "dd-MM-yyyy HH:mm:ss" string in local time. parseTimestamp turns
 * that string back into a Date, which compareTo uses for ordering and the formatting methods pass
 * to Joda-Time styles. Equality and hashing look only at id, flagged, comment and details.
 */
package com.gallemex.barcodescannerforebay.data;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public final class ScanItem implements Comparable<ScanItem> {
    private String id;
    private Searchterm searchterm;
    private SearchType searchType;
    private String value;
    private String timestamp;
    private boolean flagged;
    private String comment;

    private ResultState resultState;
    private ItemStatus status;
    private SearchResponse details;


    private ScanItem() {
    }

    public ScanItem(Searchterm searchterm, SearchType searchType) {
        // Gets a random UUID, an empty value, no flag, an empty comment, NO_VALUE, ACTIVE and no
        // details; the time string keeps whole seconds only.
        this(UUID.randomUUID().toString(), searchterm, searchType, "", DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date(System.currentTimeMillis())).toString(),
                Boolean.FALSE, "",
                ResultState.NO_VALUE, ItemStatus.ACTIVE, null);
    }

    /**
     * Uses the same defaults but stores imagePath in value, where hasValue sees it.
     */
    public ScanItem(Searchterm searchterm, SearchType searchType, String imagePath) {
        this(UUID.randomUUID().toString(), searchterm, searchType, imagePath, DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date(System.currentTimeMillis())).toString(),
                Boolean.FALSE, "",
                ResultState.NO_VALUE, ItemStatus.ACTIVE, null);
    }

    public ScanItem(String id, Searchterm searchterm, SearchType searchType, String value, String timestamp, Boolean flagged, String comment, ResultState resultState, ItemStatus status, SearchResponse details) {
        this.id = id;
        this.searchterm = searchterm;
        this.searchType = searchType;
        this.value = value;
        this.timestamp = timestamp;
        // flagged arrives as a Boolean and is unboxed here, so null throws.
        this.flagged = flagged;
        this.comment = comment;
        this.resultState = resultState;
        this.status = status;
        this.details = details;
    }

    private String formatTimestamp(String dateStyle, String timeStyle) {
        Date date = parseTimestamp();
        // A null Date from a failed parse makes Joda treat the instant as now.
        DateTime dateTime = new DateTime(date, DateTimeZone.getDefault());
        // A Joda style code is a date letter followed by a time letter: "-S" drops the date and
        // gives a short time, "SS" gives a short date and a short time.
        String format = dateStyle.concat(timeStyle);
        return DateTimeFormat.forStyle(format).withLocale(Locale.getDefault()).print(dateTime);
    }

    private Date parseTimestamp() {
        try {
            // The pattern has to match the one the constructors use for timestamp, or parsing
            // fails.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            return simpleDateFormat.parse(timestamp);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(parseException);
        }
        return null;
    }

    @Override
    public int compareTo(ScanItem o) {
        // Throws if either timestamp fails to parse, since parseTimestamp then returns null; items
        // created within the same second compare as 0.
        return parseTimestamp().compareTo(o.parseTimestamp());
    }

    // --- Getter / Setter ---

    public SearchResponse getDetails() {
        return details;
    }

    public ItemStatus getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScanItem that = (ScanItem) o;
        // Searchterm, timestamp, status and result state are ignored, so two items with the same
        // id, flag, comment and details are equal even if their status differs.
        return Objects.equals(id, that.id) &&
                Objects.equals(flagged, that.flagged) &&
                Objects.equals(comment, that.comment) &&
                Objects.equals(details, that.details);
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, flagged, comment, details);
    }

    /**
     * @return The time of the timestamp in short style, without the date.
     */
    public String formatShortTime() {
        return formatTimestamp("-", "S");
    }

    /**
     * @return Returns the shortDate if the timestamp is today, else the longDate.
     */
    public String getDisplayDate() {
        // For example, an item scanned today shows only its short time and an older one shows its
        // short date and time; a failed parse throws here.
        return DateUtils.isToday(parseTimestamp().getTime()) ? formatShortTime() : formatLongDate();
    }

    /**
     * @return The date and time of the timestamp, both in short style.
     */
    public String formatLongDate() {
        return formatTimestamp("S", "S");
    }

    public String getComment() {
        return comment;
    }

    public ResultState getResultState() {
        return resultState;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public Searchterm getSearchterm() {
        return searchterm;
    }

    public boolean hasValue() {
        return value != null && !value.isEmpty();
    }

    public boolean isActive() {
        // Calling equals on the constant keeps a null status from throwing; a null status counts
        // as neither active nor archived.
        return ItemStatus.ACTIVE.equals(status);
    }

    public boolean isArchived() {
        return ItemStatus.ARCHIVED.equals(status);
    }

    public void setDetails(SearchResponse details) {
        this.details = details;
    }

    @Override
    public String toString() {
        // The printed reference is hashCode, so it changes when setDetails replaces the details.
        return "Item with searchterm " + searchterm + " and reference " + hashCode();
    }
}
