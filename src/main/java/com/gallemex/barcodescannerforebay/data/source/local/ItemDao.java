package com.gallemex.barcodescannerforebay.data.source.local;

import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ScanItem;

import java.util.List;

/**
 * Interface for database access on Item related operations.
 */
public interface ItemDao {

    /**
     * Select all items.
     *
     * @return all items.
     */
    List<ScanItem> getAllItems();

    /**
     * Select an item by id.
     *
     * @param _id the item _id.
     * @return the item with _id.
     */
    ScanItem getItemById(String _id);

    /**
     * Insert an item in the database.
     *
     * @param item the item to be inserted.
     */
    void insertItem(ScanItem item);

    /**
     * Update a item manually.
     *
     * @param item item to be updated
     * @return the number of items updated.
     */
    int updateItem(ScanItem item);

    /**
     * Status-only counterpart of updateItem, addressed by id instead of by a whole ScanItem.
     */
    int updateStatus(String id, ItemStatus status);

    /**
     * Delete all items.
     */
    void deleteAll();

    /**
     * Deletes the archived items and returns how many were removed.
     */
    int deleteArchived();

}
