package com.gallemex.barcodescannerforebay.core;

import androidx.test.espresso.IdlingResource;

import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ein zählerbasierter {@link IdlingResource}: passiv, sobald der Zähler 0 ist.
 */
public final class CountingIdlingResource implements IdlingResource {

    private final String name;
    /**
     * volatile because registration and decrements may happen on different threads.
     */
    private volatile ResourceCallback idleCallback;
    /** Zähler wird 0 sein, wenn Espresso darf */
    private final AtomicInteger busyCount = new AtomicInteger(0);

    /**
     * Erstellt einen {@linkplain CountingIdlingResource} mit dem gegebenen
     * Namen.
     */
    public CountingIdlingResource(String name) {
        this.name = Preconditions.checkNotNull(name);
    }

    /**
     * Dekrementiert den Zählerwert
     */
    public void decrement() {
        int counterVal = busyCount.decrementAndGet();
        // Only the step to exactly 0 notifies; increments never do.
        if (counterVal == 0) {
            // we've gone from non-zero to zero. That means we're idle now! Tell espresso.
            if (null != idleCallback) {
                idleCallback.onTransitionToIdle();
            }
        }
        // Checked after the decrement, so the count stays negative once this has been thrown.
        if (counterVal < 0) {
            throw new IllegalArgumentException("Counter has been corrupted!");
        }
    }

    /**
     * Inkrementiert den Zählerwert
     */
    public void increment() { busyCount.getAndIncrement(); }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Gibt {@code true} zurück, wenn dieses Idling Resource in einem passiven Zustand ist
     */
    @Override
    public boolean isIdleNow() {
        return busyCount.get() == 0;
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback callback) {
        this.idleCallback = callback;
    }
}
