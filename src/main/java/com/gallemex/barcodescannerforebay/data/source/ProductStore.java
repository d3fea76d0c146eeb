/*
 * Contract shared by ProductRepository and the two stores it wraps. Loads report through a
 * callback with onSuccess or onFailure, while every write method returns nothing and gives no sign
 * of success.
 */
package com.gallemex.barcodescannerforebay.data.source;

import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;

import java.util.List;

public interface ProductStore {

    void loadAll(ProductListCallback callback);

    void loadById(String id, ProductCallback callback);

    void clearAll();

    void insert(ScanItem product);

    void save(ScanItem product);

    void updateComment(ScanItem product, String comment);

    void updateFlag(ScanItem product, boolean flag);

    void attachSearchResult(ScanItem product, SearchResponse response);

    void updateStatus(ScanItem product, ItemStatus status);

    void purgeArchived();

    /**
     * ProductRepository treats onSuccess with null from the remote store as a failure.
     */
    interface ProductCallback {

        void onSuccess(ScanItem product);

        void onFailure();
    }

    interface ProductListCallback {

        void onSuccess(List<ScanItem> iProducts);

        void onFailure();
    }
}
