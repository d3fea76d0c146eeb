package com.gallemex.barcodescannerforebay.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Use this executor to execute Runnables on a single background thread.
 */
public class BackgroundExecutor implements Executor {

    /**
     * One thread, so submitted commands run one at a time in submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
