package com.gallemex.barcodescannerforebay.data.source.local;

import androidx.room.a0;
import androidx.room.h0;
import androidx.room.q0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ToDoDatabase_Impl extends ToDoDatabase {
    private volatile ItemDao _itemDao;

    @Override
    public ItemDao itemDao() {
        // Double-checked lazy init. The field is volatile, so the fast path without the lock never
        // sees a half-built ItemDao.
        if (_itemDao != null) {
            return _itemDao;
        } else {
            synchronized(this) {
                if(_itemDao == null) {
                    _itemDao = new ItemDao_Impl(this);
                }
                return _itemDao;
            }
        }
    }

    @Override
    protected h0 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Registers "items" as the table whose changes are tracked.
        return new h0(this, _shadowTablesMap, _viewTables, "items");
    }

    @Override
    protected b.t.a.c_2 f(a0 configuration) {
        // 5 is the schema version. It must equal the target of the last migration, 4→5.
        final q0 _openCallback = new q0(configuration, new q0.a(5) {
            @Override
            public void a(b.t.a.b_2 _db) {
                // This must stay identical to the schema produced by the migrations, including
                // defaults, or migrated and fresh databases diverge.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`_id` TEXT NOT NULL, `searchterm` TEXT NOT NULL, `type` INTEGER NOT NULL, `image` TEXT, `datetime` TEXT NOT NULL, `favorite` INTEGER NOT NULL DEFAULT 0, `note` TEXT NOT NULL DEFAULT '', `resultcode` INTEGER NOT NULL DEFAULT -1, `archived` INTEGER NOT NULL DEFAULT 0, `apiresponse` TEXT DEFAULT NULL, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must equal the first hash passed to this callback. A
                // mismatch signals that the schema changed without a version change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '373e98d3a4a04f367c1f02ca02cfbe19')");
            }

            @Override
            public void b(b.t.a.b_2 _db) {
                // Drops the only table and then notifies every registered callback.
                _db.execSQL("DROP TABLE IF EXISTS `items`");
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        h.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(b.t.a.b_2 _db) {
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(b.t.a.b_2 _db) {
                // The database is stored and p is called before the registered callbacks see it.
                a_4 = _db;
                p(_db);
                if (h != null) {
                    for (int _i = 0, _size = h.size(); _i < _size; _i++) {
                        h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(b.t.a.b_2 _db) {
            }

            @Override
            public void f(b.t.a.b_2 _db) {
                androidx.room.x0.c_2.a(_db);
            }

            @Override
            protected q0.b_2 g(b.t.a.b_2 _db) {
                final HashMap<String, androidx.room.x0.f_2.a> _columnsItems = new HashMap<String, androidx.room.x0.f_2.a>(10);
                // Only _id has a primary-key position (1). All other columns use 0.
                _columnsItems.put("_id", new androidx.room.x0.f_2.a("_id", "TEXT", true, 1, null, 1));
                _columnsItems.put("searchterm", new androidx.room.x0.f_2.a("searchterm", "TEXT", true, 0, null, 1));
                _columnsItems.put("type", new androidx.room.x0.f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsItems.put("image", new androidx.room.x0.f_2.a("image", "TEXT", false, 0, null, 1));
                _columnsItems.put("datetime", new androidx.room.x0.f_2.a("datetime", "TEXT", true, 0, null, 1));
                _columnsItems.put("favorite", new androidx.room.x0.f_2.a("favorite", "INTEGER", true, 0, "0", 1));
                _columnsItems.put("note", new androidx.room.x0.f_2.a("note", "TEXT", true, 0, "''", 1));
                _columnsItems.put("resultcode", new androidx.room.x0.f_2.a("resultcode", "INTEGER", true, 0, "-1", 1));
                _columnsItems.put("archived", new androidx.room.x0.f_2.a("archived", "INTEGER", true, 0, "0", 1));
                // Defaults are compared as SQL text, for example "''" and "-1". They must match
                // the declarations exactly.
                _columnsItems.put("apiresponse", new androidx.room.x0.f_2.a("apiresponse", "TEXT", false, 0, "NULL", 1));
                final HashSet<androidx.room.x0.f_2.b_2> _foreignKeysItems = new HashSet<androidx.room.x0.f_2.b_2>(0);
                final HashSet<androidx.room.x0.f_2.d_2> _indicesItems = new HashSet<androidx.room.x0.f_2.d_2>(0);
                final androidx.room.x0.f_2 _infoItems = new androidx.room.x0.f_2("items", _columnsItems, _foreignKeysItems, _indicesItems);
                final androidx.room.x0.f_2 _existingItems = androidx.room.x0.f_2.a(_db, "items");
                // On mismatch the result is false, and the message shows both the expected and the
                // found table info.
                if (! _infoItems.equals(_existingItems)) {
                    return new q0.b_2(false, "items(com.gallemex.barcodescannerforebay.data.Item).\n"
                            + " Expected:\n" + _infoItems + "\n"
                            + " Found:\n" + _existingItems);
                }
                return new q0.b_2(true, null);
            }
        }, "373e98d3a4a04f367c1f02ca02cfbe19", "4fdae4027ed839137cecad5fbc56bd08");
        final b.t.a.c_2.b_2 _sqliteConfig = b.t.a.c_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
        final b.t.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> k() {
        final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
        _result.put(ItemDao.class, ItemDao_Impl.getRequiredConverters());
        return _result;
    }
}
