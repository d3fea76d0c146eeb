/*
 * Outcome codes of a search; NO_VALUE with code -1 is what a new ScanItem starts with before any
 * result is set.
 */
package com.gallemex.barcodescannerforebay.data;

/**
 * State of a search's results.
 */
public enum ResultState implements CodeHolder {
    RESULTS(0),
    NO_RESULTS(1),
    PROBLEMS(2),
    NO_CONNECTION(3),
    NO_VALUE(-1);

    private final int code;

    ResultState(int code) {
        this.code = code;
    }

    public static ResultState fromCode(int code) {
        return EnumLookup.findByCode(ResultState.values(), code);
    }

    @Override
    public int getCode() {
        return code;
    }
}
