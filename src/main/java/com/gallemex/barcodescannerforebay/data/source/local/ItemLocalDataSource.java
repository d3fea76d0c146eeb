/*
 * Moves item storage work off the caller's thread: each method wraps one ItemDao call in a
 * Runnable and posts it to the disk executor from AppExecutors. The two load methods then post
 * their result to the main-thread executor, where the callback gets onSuccess or onFailure. The
 * write methods report nothing back. One shared instance holds the executors and the DAO.
 */
package com.gallemex.barcodescannerforebay.data.source.local;

import com.google.common.base.Preconditions;
import com.gallemex.barcodescannerforebay.core.AppExecutors;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.lookup.SearchResponse;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;

import java.util.List;

public class ItemLocalDataSource implements ProductStore {

    /**
     * volatile, so a thread that sees a non-null instance also sees the fields its constructor
     * set.
     */
    private static volatile ItemLocalDataSource instance;
    private AppExecutors appExecutors;
    private ItemDao itemDao;

    /**
     * Double-checked creation: the lock is taken only while instance is still null. Once the
     * instance exists, later calls return it and ignore the executors and DAO they pass.
     */
    public static ItemLocalDataSource getInstance(final AppExecutors appExecutors, final ItemDao itemDao) {
        if (instance == null) {
            synchronized (ItemLocalDataSource.class) {
                if (instance == null) {
                    instance = new ItemLocalDataSource(appExecutors, itemDao);
                }
            }
        }
        return instance;
    }

    private ItemLocalDataSource(AppExecutors appExecutors, ItemDao itemDao) {
        this.appExecutors = appExecutors;
        this.itemDao = itemDao;
    }

    /**
     * Reads all items on the disk thread and delivers them on the main thread. An empty table
     * calls onFailure, not onSuccess with an empty list.
     */
    @Override
    public void loadAll(final ProductListCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final List<ScanItem> list = itemDao.getAllItems();
                appExecutors.getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (list.isEmpty()) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(list);
                        }
                    }
                });
            }
        };
            appExecutors.getDiskIO().execute(runnable);
    }

    /**
     * Calls onFailure when getItemById returns null, meaning no row has this id.
     */
    @Override
    public void loadById(final String id, final ProductCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final ScanItem item = itemDao.getItemById(id);
                appExecutors.getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (item != null) {
                            callback.onSuccess(item);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }

    @Override
    public void insert(final ScanItem item) {
        // Checked on the caller's thread, so a null item throws at once instead of failing later
        // on the disk executor.
        Preconditions.checkNotNull(item);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                itemDao.insertItem(item);
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }

    /**
     * Only item is written, as a full-row update, so it must already carry the new comment; the
     * comment argument is not stored by this method.
     */
    @Override
    public void updateComment(final ScanItem item, final String comment) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                itemDao.updateItem(item);
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }

    /**
     * As with updateComment, the stored flag is whatever item already holds; flag is not written
     * separately.
     */
    @Override
    public void updateFlag(final ScanItem item, final boolean flag) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                itemDao.updateItem(item);
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }

    @Override
    public void clearAll() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                itemDao.deleteAll();
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }

    // Stores the given archived status for the item.
    @Override
    public void updateStatus(final ScanItem item, final ItemStatus status) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // getId is read on the disk thread, so a null item fails there rather than in the
                // caller.
                itemDao.updateStatus(item.getId(), status);
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }

    /**
     * Writes item as it stands; response is not applied by this method, so the item should already
     * hold it.
     */
    @Override
    public void attachSearchResult(final ScanItem item, SearchResponse response) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                itemDao.updateItem(item);
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }

    /**
     * Updates an existing row only: if no row has this id, updateItem changes nothing and no row
     * is created. New items go through insert.
     */
    @Override
    public void save(final ScanItem item) {
        Preconditions.checkNotNull(item);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                itemDao.updateItem(item);
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }

    // Removes all archived items.
    @Override
    public void purgeArchived() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The number of removed rows is dropped.
                itemDao.deleteArchived();
            }
        };
        appExecutors.getDiskIO().execute(runnable);
    }
}
