package com.gallemex.barcodescannerforebay.data.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ToDoDatabase_Impl extends ToDoDatabase {
    /**
     * Volatile so the double-checked locking in itemDao publishes a fully built DAO to other
     * threads.
     */
    private volatile ItemDao _itemDao;

    @Override
    public ItemDao itemDao() {
        // Once the DAO is set, this fast path returns it without taking the lock.
        if (_itemDao != null) {
            return _itemDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so two threads racing past the first check still
                // create only one DAO.
                if(_itemDao == null) {
                    _itemDao = new ItemDaoImpl(this);
                }
                return _itemDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the items table is tracked. There are no shadow or view tables to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "items");
    }

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Produces the same shape as an upgraded file, so fresh installs and migrated
                // files pass the same validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`_id` TEXT NOT NULL, `searchterm` TEXT NOT NULL, `type` INTEGER NOT NULL, `image` TEXT, `datetime` TEXT NOT NULL, `favorite` INTEGER NOT NULL DEFAULT 0, `note` TEXT NOT NULL DEFAULT '', `resultcode` INTEGER NOT NULL DEFAULT -1, `archived` INTEGER NOT NULL DEFAULT 0, `apiresponse` TEXT DEFAULT NULL, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A single row with id 42 holds the identity hash. INSERT OR REPLACE keeps it at
                // exactly one row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '373e98d3a4a04f367c1f02ca02cfbe19')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Used when Room migrates destructively. The table is dropped first, and then each
                // registered callback is told.
                _db.execSQL("DROP TABLE IF EXISTS `items`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The database is stored and its tracker set up before the registered callbacks see it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsItems = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
                // Column arguments are name, SQL type, NOT NULL, position in the primary key (1
                // only for _id, 0 otherwise) and default value. For example, resultcode is
                // INTEGER, NOT NULL, not part of the key, with default -1.
                _columnsItems.put("_id", new androidx.room.util.TableInfo.Column("_id", "TEXT", true, 1, null, 1));
                _columnsItems.put("searchterm", new androidx.room.util.TableInfo.Column("searchterm", "TEXT", true, 0, null, 1));
                _columnsItems.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsItems.put("image", new androidx.room.util.TableInfo.Column("image", "TEXT", false, 0, null, 1));
                _columnsItems.put("datetime", new androidx.room.util.TableInfo.Column("datetime", "TEXT", true, 0, null, 1));
                _columnsItems.put("favorite", new androidx.room.util.TableInfo.Column("favorite", "INTEGER", true, 0, "0", 1));
                _columnsItems.put("note", new androidx.room.util.TableInfo.Column("note", "TEXT", true, 0, "''", 1));
                _columnsItems.put("resultcode", new androidx.room.util.TableInfo.Column("resultcode", "INTEGER", true, 0, "-1", 1));
                _columnsItems.put("archived", new androidx.room.util.TableInfo.Column("archived", "INTEGER", true, 0, "0", 1));
                _columnsItems.put("apiresponse", new androidx.room.util.TableInfo.Column("apiresponse", "TEXT", false, 0, "NULL", 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysItems = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesItems = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoItems = new androidx.room.util.TableInfo("items", _columnsItems, _foreignKeysItems, _indicesItems);
                final androidx.room.util.TableInfo _existingItems = androidx.room.util.TableInfo.read(_db, "items");
                // On a mismatch it returns false with both descriptions. RoomOpenHelper then fails
                // the open instead of letting queries run against the wrong shape.
                if (! _infoItems.equals(_existingItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "items(com.gallemex.barcodescannerforebay.data.Item).\n"
                            + " Expected:\n" + _infoItems + "\n"
                            + " Found:\n" + _existingItems);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "373e98d3a4a04f367c1f02ca02cfbe19", "4fdae4027ed839137cecad5fbc56bd08");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete, checkpoint and VACUUM below block.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Wrapped in a transaction so the delete either completes or is rolled back when
            // endTransaction runs.
            _db.execSQL("DELETE FROM `items`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint moves write-ahead log pages into the main file. VACUUM cannot
            // run inside a transaction, so it only runs when none is open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
        // Tells Room which type converters ItemDaoImpl needs, so it can check that they were
        // supplied when the database was built.
        _result.put(ItemDao.class, ItemDaoImpl.getRequiredConverters());
        return _result;
    }
}
