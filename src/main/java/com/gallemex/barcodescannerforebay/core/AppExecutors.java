/*
 * Holds three executors so work can be routed by kind. Disk work runs on one background thread.
 * Network work gets a fixed pool of three threads. Main-thread work is posted to the main Looper's
 * Handler.
 */
package com.gallemex.barcodescannerforebay.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor mainThread;

    /**
     * Package-private, so code in this package can supply other executors in place of the
     * defaults.
     */
    AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public AppExecutors() {
        this(new BackgroundExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    private static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The command is queued and runs later on the main thread, not immediately within
            // execute.
            mainThreadHandler.post(command);
        }
    }
}
