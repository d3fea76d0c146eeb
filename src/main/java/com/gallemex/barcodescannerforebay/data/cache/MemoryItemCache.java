/*
 * Keeps scanned items in one process-wide map keyed by item id, kept in insertion order, and
 * serves them through the ProductStore operations. Every write method puts the given item under
 * its id, replacing any earlier entry with that id. The two load methods hand their results to the
 * callback on a later turn of the calling thread's looper, never before the method returns.
 */
package com.gallemex.barcodescannerforebay.data.cache;

import android.os.Handler;

import com.google.common.collect.Lists;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryItemCache implements ProductStore {

    /**
     * Static, so every caller shares one map. LinkedHashMap keeps first-insertion order, so
     * loadAll lists items in the order they were first stored; putting an existing id again
     * replaces the value but keeps its place.
     */
    private final static Map<String, ScanItem> items = new LinkedHashMap<>();
    private static MemoryItemCache instance = null;

    private MemoryItemCache() {}

    /**
     * Created on the first call and reused after that.
     */
    public static MemoryItemCache getInstance() {
        if (instance == null) {
            instance = new MemoryItemCache();
        }
        return instance;
    }

    /**
     * ARCHIVED items are dropped. Removing through the iterator avoids a
     * ConcurrentModificationException while looping over the map.
     */
    @Override public void purgeArchived() {
        // Removes archived items.
        Iterator<Map.Entry<String, ScanItem>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ScanItem> item = it.next();
            // Each stored item needs a non-null status here, or equals throws a
            // NullPointerException.
            if (item.getValue().getStatus().equals(ItemStatus.ARCHIVED)) {
                it.remove();
            }
        }
    }

    @Override public void save(ScanItem item) {
        // Saving two items that both have id "a" leaves one entry, holding the second item.
        items.put(item.getId(), item);
    }

    @Override public void attachSearchResult(ScanItem item, SearchResponse response) {
        items.put(item.getId(), item);
    }

    @Override public void updateStatus(ScanItem item, ItemStatus status) {
        items.put(item.getId(), item);
    }

    @Override public void clearAll() {
        items.clear();
    }

    @Override public void updateComment(ScanItem item, String comment) {
        items.put(item.getId(), item);
    }

    @Override public void updateFlag(ScanItem item, boolean updateFlag) {
        items.put(item.getId(), item);
    }

    @Override public void loadAll(ProductListCallback callback) {
        // new Handler() binds to the calling thread's Looper, so the caller needs a thread with a
        // looper. A delay of 0 still posts, so onSuccess runs after loadAll has returned, and the
        // list is copied only when the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(Lists.newArrayList(items.values()));
            }
        }, 0);
    }

    @Override public void insert(ScanItem productEntity) {
        items.put(productEntity.getId(), productEntity);
    }

    @Override public void loadById(String id, ProductCallback callback) {
        // The lookup happens now, before the post. An unknown id passes null to onSuccess.
        ScanItem item = items.get(id);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(item);
            }
        }, 0);
    }

}
