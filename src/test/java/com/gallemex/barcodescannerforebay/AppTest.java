package com.gallemex.barcodescannerforebay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.gallemex.barcodescannerforebay.billing.MyBillingProcessor;
import com.gallemex.barcodescannerforebay.core.Prefs;
import com.gallemex.barcodescannerforebay.counter.ScanCounter;
import com.gallemex.barcodescannerforebay.data.cache.MemoryItemCache;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.barcodescannerforebay.data.source.local.ItemLocalDataSource;
import com.gallemex.barcodescannerforebay.data.source.local.ToDoDatabase;
import com.gallemex.barcodescannerforebay.lookupserver.LookupServer;
import com.gallemex.barcodescannerforebay.migration.MigrationRunner;
import com.gallemex.barcodescannerforebay.result.UpcClientFactory;
import com.gallemex.barcodescannerforebay.url.AmazonBayMarketMap;
import com.gallemex.barcodescannerforebay.url.LinkBuilderFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * The host's part for every test: Robolectric creates MainApplication from the manifest; this creates
 * the manifest's content provider as a device would, points the lookup URL setting at the lookup
 * stand-in on this machine, and after each test drops the app's process-wide singletons, which a
 * new process would not have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final Class<?>[] SINGLETONS = {
            ViewModelFactory.class, MyBillingProcessor.class, UpcClientFactory.class, MemoryItemCache.class,
            ProductRepository.class, ItemLocalDataSource.class, ToDoDatabase.class, ScanCounter.class,
            MigrationRunner.class, Prefs.class, LinkBuilderFactory.class, AmazonBayMarketMap.class,
            FirebaseApp.class, FirebaseAnalytics.class, FirebaseCrashlytics.class, FirebaseRemoteConfig.class};

    private static LookupServer server;

    @Before
    public void startHost() throws IOException {
        if (server == null) {
            server = LookupServer.start();
        }
        System.setProperty("upc.lookup.base.url", server.getBaseUrl());
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void endProcess() throws Exception {
        BillingProcessor.clearPurchasesForTest();
        // The in-memory item store is a final static map, which the loop below does not drop.
        MemoryItemCache.getInstance().clearAll();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof ToDoDatabase) {
                        // A disk thread still opening the database holds the open helper that close
                        // waits for: wait for the open first, or the two lock each other out.
                        ((ToDoDatabase) value).getOpenHelper().getWritableDatabase();
                        ((ToDoDatabase) value).close();
                    }
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper, letting the app's background threads work, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued work finish when there is no condition to wait for. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
