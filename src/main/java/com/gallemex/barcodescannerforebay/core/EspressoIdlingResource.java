package com.gallemex.barcodescannerforebay.core;

/**
 * Holds a global {@link CountingIdlingResource} for Espresso tests.
 */
public class EspressoIdlingResource {

    /**
     * Shared by every caller; each increment needs exactly one matching decrement.
     */
    private static CountingIdlingResource idlingResource = new CountingIdlingResource("GLOBAL");

    public static void decrement() {
        idlingResource.decrement();
    }

    public static void increment() {
        idlingResource.increment();
    }

}
