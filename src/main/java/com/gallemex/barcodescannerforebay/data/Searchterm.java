package com.gallemex.barcodescannerforebay.data;

/**
 * The search term of a ScanItem, stored as its text.
 */
public class Searchterm {

    private String term;

    public Searchterm(String term) {
        this.term = term;
    }

    /**
     * A scanned code is valid when it holds digits only.
     */
    public boolean isValid() {
        return term != null && term.matches("[0-9]+");
    }

    /**
     * A 12-digit UPC-A code is stored in its 13-digit EAN form.
     */
    public boolean needsNormalization() {
        return term.length() == 12;
    }

    public String getNormalized() {
        return "0" + term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    @Override
    public String toString() {
        return term;
    }
}
