/*
 * Serves ScanItems from one shared instance that fronts a remote and a local ProductStore and
 * keeps an ordered in-memory cache keyed by item id. Each write goes to both stores and then into
 * the cache. Reads try the cache, then the local store, then the remote one, keeping what they
 * find in the cache. After markStale, loadAll goes straight to the remote store and rewrites both
 * the cache and the local store. Async loads raise the Espresso idling count before they start and
 * lower it once when they finish, so UI tests wait for them.
 */
package com.gallemex.barcodescannerforebay.data.source;

import android.util.Log;

import static com.google.common.base.Preconditions.checkNotNull;

import com.gallemex.barcodescannerforebay.core.EspressoIdlingResource;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.ListOrderedMap;

public class ProductRepository implements ProductStore {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ProductRepository instance = null;
    private final ProductStore remoteSource;
    private final ProductStore localSource;
    /**
     * Null until the first load or write, and each writer creates it on demand. loadAll treats a
     * null cache as not loaded but an empty one as loaded.
     */
    ListOrderedMap<String, ScanItem> cache;
    /**
     * Set by markStale and cleared only by replaceCache. While it is true, loadAll bypasses both
     * the cache and the local store.
     */
    private boolean stale = false;

    private ProductRepository(ProductStore remoteSource, ProductStore localSource) {
        this.remoteSource = checkNotNull(remoteSource);
        this.localSource = checkNotNull(localSource);
    }

    /**
     * Does nothing when the file is absent. A failed delete is only logged and is never reported
     * to the caller.
     */
    private void deleteFile(String imagePath) {

        File file = new File(imagePath);
        if (file.exists()) {
            if (file.delete()) {
                Log.d("customeee", "file deleted :" + imagePath);
            } else {
                Log.d("customeee", "file not deleted :" + imagePath);
            }
        }
    }

    /**
     * The arguments are used only on the first call. Later calls return the existing instance and
     * ignore them.
     */
    public static ProductRepository getInstance(ProductStore remote, ProductStore local) {

        if (instance == null) {
            synchronized (ProductRepository.class) {
                if (instance == null) {
                    instance = new ProductRepository(remote, local);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a missing id and for a null or empty cache, which sends loadById on to the
     * stores.
     */
    private ScanItem getFromCache(String id) {
        checkNotNull(id);
        ScanItem scanItem = null;
        if (cache != null && !cache.isEmpty()) {
            scanItem = cache.get(id);
        }
        return scanItem;
    }

    private void fetchRemote(final ProductListCallback callback) {
        remoteSource.loadAll(new ProductListCallback() {
            @Override
            public void onSuccess(List<ScanItem> scanItems) {

                // The cache is rebuilt and stale cleared before the local store is overwritten, so
                // the next loadAll serves these items from memory.
                replaceCache(scanItems);
                saveLocal(scanItems);

                EspressoIdlingResource.decrement();

                // The caller gets a new list of the cached items in cache order; changing that
                // list leaves the cache as it is.
                callback.onSuccess(new ArrayList<>(cache.values()));
            }

            @Override
            public void onFailure() {

                EspressoIdlingResource.decrement();
                callback.onFailure();
            }
        });
    }

    private void replaceCache(List<ScanItem> scanItems) {

        if (cache == null) {
            cache = new ListOrderedMap<>();
        }

        // Clearing first means items missing from the new list vanish. With a repeated id, the
        // later item wins but keeps the position of the first.
        cache.clear();

        for (ScanItem scanItem : scanItems) {
            cache.put(scanItem.getId(), scanItem);
        }

        stale = false;
    }

    private void saveLocal(List<ScanItem> scanItems) {

        // The local store is emptied and then refilled, so afterwards it holds exactly the remote
        // list.
        localSource.clearAll();
        for (ScanItem scanItem : scanItems) {
            localSource.insert(scanItem);
        }
    }

    @Override
    public void purgeArchived() {
        // Both stores purge first, and the cache is then pruned by hand so it matches them without
        // a reload.
        remoteSource.purgeArchived();
        localSource.purgeArchived();
        if (cache == null) {
            cache = new ListOrderedMap<>();
        }

        // Drops archived items from the cache and deletes their image files.
        Iterator<Map.Entry<String, ScanItem>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ScanItem> entry = iterator.next();
            if (entry.getValue().isArchived()) {

                // The item's value is taken as a file path. An archived item whose value is an
                // image path has that file deleted before its entry is removed.
                if (entry.getValue().hasValue()) {
                    Log.d("customeee", "Has Image? " + entry.getValue().hasValue() + ". Path: " + entry.getValue().getValue());
                    deleteFile(entry.getValue().getValue());
                }

                iterator.remove();
            }
        }
    }

    @Override
    public void save(ScanItem scanItem) {
        checkNotNull(scanItem);

        remoteSource.save(scanItem);
        localSource.save(scanItem);

        if (cache == null) {
            cache = new ListOrderedMap<>();
        }
        // put on an existing id replaces the item in place, while a new id is added at the end.
        cache.put(scanItem.getId(), scanItem);
    }

    @Override
    public void attachSearchResult(ScanItem scanItem, SearchResponse details) {
        checkNotNull(scanItem);

        // Copies every field and attaches the new details. Both stores and the cache get this
        // copy, not the passed item.
        ScanItem searchScanItem = new ScanItem(scanItem.getId(),
                scanItem.getSearchterm(),
                scanItem.getSearchType(),
                scanItem.getValue(),
                scanItem.getTimestamp(),
                scanItem.isFlagged(),
                scanItem.getComment(),
                scanItem.getResultState(),
                scanItem.getStatus(),
                details);

        remoteSource.attachSearchResult(searchScanItem, details);
        localSource.attachSearchResult(searchScanItem, details);

        if (cache == null) {
            cache = new ListOrderedMap<>();
        }
        cache.put(scanItem.getId(), searchScanItem);
    }

    @Override
    public void updateStatus(ScanItem scanItem, ItemStatus status) {
        checkNotNull(scanItem);

        // The local store gets the original item plus the new status, while the remote store gets
        // a copy that already carries the status.
        localSource.updateStatus(scanItem, status);

        ScanItem searchScanItem = new ScanItem(scanItem.getId(),
                scanItem.getSearchterm(),
                scanItem.getSearchType(),
                scanItem.getValue(),
                scanItem.getTimestamp(),
                scanItem.isFlagged(),
                scanItem.getComment(),
                scanItem.getResultState(),
                status,
                scanItem.getDetails());
        remoteSource.updateStatus(searchScanItem, status);

        if (cache == null) {
            cache = new ListOrderedMap<>();
        }
        cache.put(scanItem.getId(), searchScanItem);
    }

    @Override
    public void clearAll() {
        remoteSource.clearAll();
        localSource.clearAll();

        if (cache == null) {
            cache = new ListOrderedMap<>();
        }
        cache.clear();
    }

    @Override
    public void updateComment(ScanItem scanItem, String comment) {
        checkNotNull(scanItem);

        ScanItem searchScanItem = new ScanItem(scanItem.getId(),
                scanItem.getSearchterm(),
                scanItem.getSearchType(),
                scanItem.getValue(),
                scanItem.getTimestamp(),
                scanItem.isFlagged(),
                comment,
                scanItem.getResultState(),
                scanItem.getStatus(),
                scanItem.getDetails());

        remoteSource.updateComment(searchScanItem, comment);
        localSource.updateComment(searchScanItem, comment);
        if (cache == null) {
            cache = new ListOrderedMap<>();
        }
        cache.put(scanItem.getId(), searchScanItem);
    }

    @Override
    public void updateFlag(ScanItem scanItem, boolean flag) {
        checkNotNull(scanItem);

        ScanItem searchScanItem = new ScanItem(scanItem.getId(),
                scanItem.getSearchterm(),
                scanItem.getSearchType(),
                scanItem.getValue(),
                scanItem.getTimestamp(),
                flag,
                scanItem.getComment(),
                scanItem.getResultState(),
                scanItem.getStatus(),
                scanItem.getDetails());


        remoteSource.updateFlag(searchScanItem, flag);
        localSource.updateFlag(searchScanItem, flag);

        if (cache == null) {
            cache = new ListOrderedMap<>();
        }
        cache.put(scanItem.getId(), searchScanItem);
    }

    @Override
    public void loadAll(final ProductListCallback callback) {
        checkNotNull(callback);

        // A cache that exists, even an empty one after clearAll, ends the call at once with a copy
        // of its values and no store access.
        if (cache != null && !stale) {
            callback.onSuccess(new ArrayList<>(cache.values()));
            return;
        }

        // Each path after this increment reaches exactly one decrement: local success, or
        // fetchRemote's success or failure, whether reached on local failure or because the cache
        // is stale.
        EspressoIdlingResource.increment(); // App is busy until further notice

        if (stale) {
            fetchRemote(callback);
        } else {
            localSource.loadAll(new ProductListCallback() {
                @Override
                public void onSuccess(List<ScanItem> scanItems) {

                    replaceCache(scanItems);
                    // The remote store lives in memory: it takes the stored items, so a forced refresh keeps them.
                    for (ScanItem scanItem : scanItems) {
                        remoteSource.insert(scanItem);
                    }

                    EspressoIdlingResource.decrement();
                    callback.onSuccess(new ArrayList<>(cache.values()));
                }

                @Override
                public void onFailure() {
                    // A local failure falls back to the remote store, which then overwrites the
                    // local store with its result.
                    fetchRemote(callback);
                }
            });
        }
    }

    @Override
    public void insert(ScanItem scanItem) {
        checkNotNull(scanItem);

        remoteSource.insert(scanItem);
        localSource.insert(scanItem);
        if (cache == null) {
            cache = new ListOrderedMap<>();
        }
        // Puts the new item at the front of the ordered cache.
        cache.put(0, scanItem.getId(), scanItem);
    }

    @Override
    public void loadById(final String id, final ProductCallback callback) {
        checkNotNull(id);
        checkNotNull(callback);

        final ScanItem scanItem = getFromCache(id);

        // A cache hit returns at once, before the idling increment, so no decrement is owed.
        if (scanItem != null) {
            callback.onSuccess(scanItem);
            return;
        }

        EspressoIdlingResource.increment(); // App is busy until further notice

        localSource.loadById(id, new ProductCallback() {
            @Override
            public void onSuccess(ScanItem product) {
                if (cache == null) {
                    cache = new ListOrderedMap<>();
                }
                // A freshly loaded id goes to the end of the ordered cache.
                cache.put(product.getId(), product);

                EspressoIdlingResource.decrement(); // Set app as idle.

                callback.onSuccess(product);
            }

            @Override
            public void onFailure() {
                remoteSource.loadById(id, new ProductCallback() {
                    @Override
                    public void onSuccess(ScanItem product) {

                        // A null result is treated as a failure. onFailure here is the remote
                        // callback's own, so the idling count drops once and the caller sees
                        // onFailure.
                        if (product == null) {
                            onFailure();
                            return;
                        }

                        if (cache == null) {
                            cache = new ListOrderedMap<>();
                        }
                        cache.put(product.getId(), product);

                        EspressoIdlingResource.decrement(); // Set app as idle.

                        callback.onSuccess(product);
                    }

                    @Override
                    public void onFailure() {

                        EspressoIdlingResource.decrement(); // Set app as idle.

                        callback.onFailure();
                    }
                });
            }
        });
    }

    /**
     * Only sets the flag; the reload happens on the next loadAll.
     */
    public void markStale() {
        stale = true;
    }
}
