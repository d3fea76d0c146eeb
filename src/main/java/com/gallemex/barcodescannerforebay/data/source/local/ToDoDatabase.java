/*
 * Holds the app's single Room database for the items table, built on the first getInstance call
 * under a lock, together with the migrations that carry an older database file up to schema
 * version 5. Room applies the four migrations one step at a time: 1 to 2, 2 to 3, 3 to 4 and 4 to
 * 5. The 1 to 2 step changes no tables. The 2 to 3 step rebuilds the old scanHistory table into
 * items, 3 to 4 renames a column by rebuilding the table, and 4 to 5 adds a column. The first
 * three steps write to Logcat and log a db_migration analytics event that carries the from and to
 * versions.
 */
package com.gallemex.barcodescannerforebay.data.source.local;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gallemex.barcodescannerforebay.MainApplication;

/**
 * The Room Database that contains the Item table.
 */
public abstract class ToDoDatabase extends RoomDatabase {

    /**
     * Shared by every caller. The lock makes sure only one thread ever builds it.
     */
    private static ToDoDatabase instance;
    private static final Object lock = new Object();
    /**
     * Static because the migration objects are static and can only reach static state. getInstance
     * assigns it before the database is built, so it is set by the time Room runs a migration.
     */
    private static FirebaseAnalytics analytics;

    public abstract ItemDao itemDao();

    /**
     * Replaces analytics on every call, outside the lock, and then returns the database built by
     * the first call.
     */
    public static ToDoDatabase getInstance(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        synchronized (lock) {
            if (instance == null) {
                // The application context keeps the database from holding on to an activity. The
                // migrations must cover each step from any stored version up to 5, because Room
                // refuses to open a file whose version has no migration path when no destructive
                // fallback is set.
                instance = Room.databaseBuilder(context.getApplicationContext(), ToDoDatabase.class, "BarcodeHistory.db")
                        .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5)
                        .build();
            }
            return instance;
        }
    }

    static final androidx.room.migration.Migration migration1To2 = new androidx.room.migration.Migration(1, 2) {
        // Runs no SQL, so the version number rises while the tables stay as they are.
        @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            Log.i(MainApplication.getLoggingTag(this.getClass()), "Migration from version 1 to 2 successful.");
            Bundle bundle = new Bundle();
            bundle.putString("version_from_to", "1_2");
            analytics.logEvent("db_migration", bundle);
        }
    };

    static final androidx.room.migration.Migration migration2To3 = new androidx.room.migration.Migration(2, 3) {
        @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            /*
            Migrates to the new table format by:
            • Creating an intermediate table "items_by_type".
            • Copying and translating all existing entries with an image into that table.
            • Copying and translating all existing entries without an image into that table.
            • Creating a new table with a different database schema and copying all entries into it.
            • Dropping the old table "scanHistory" and the intermediate table.
            • Renaming the new table to "items".
            */

            // create new table for the old intermediate structure

            database.execSQL("CREATE TABLE items_by_type (" +
                    "_id, " +
                    "searchterm, " +
                    "type, " +
                    "image, " +
                    "datetime, " +
                    "favorite" +
                    ")");

            // IS compares against the text 'null', and unlike = it never yields unknown. So this
            // insert and the next one are exact complements, and each scanHistory row is copied
            // exactly once: type 0 when picture holds anything but that text, type 1 when it does.
            database.execSQL("INSERT INTO items_by_type (" +
                    "_id, " +
                    "searchterm, " +
                    "type, " +
                    "image, " +
                    "datetime, " +
                    "favorite" +
                    ") " +
                    "SELECT _id, " +
                    "barcode, " +
                    "0, " +
                    "picture, " +
                    "datetime, " +
                    "favorite " +
                    "FROM scanHistory WHERE picture IS NOT 'null'");

            // Picks up the rows whose picture is the literal text 'null' and gives them type 1.
            database.execSQL("INSERT INTO items_by_type (" +
                    "_id, " +
                    "searchterm, " +
                    "type, " +
                    "image, " +
                    "datetime, " +
                    "favorite" +
                    ") " +
                    "SELECT _id, " +
                    "barcode, " +
                    "1, " +
                    "picture, " +
                    "datetime, " +
                    "favorite " +
                    "FROM scanHistory WHERE picture IS 'null'");

            // The target shape. note defaults to '', resultcode to -1 and deleted to 0, so older
            // rows get these values in the next copy.
            database.execSQL("CREATE TABLE " +
                    "items_new " +
                    "(" +
                    "_id TEXT NOT NULL PRIMARY KEY, " +
                    "searchterm TEXT NOT NULL, " +
                    "type INTEGER NOT NULL, " +
                    "image TEXT, " +
                    "datetime TEXT NOT NULL, " +
                    "favorite INTEGER NOT NULL DEFAULT 0, " +
                    "note TEXT NOT NULL DEFAULT '', " +
                    "resultcode INTEGER NOT NULL DEFAULT -1, " +
                    "deleted INTEGER NOT NULL DEFAULT 0" +
                    ")");

            // Fills the three new columns with their default values explicitly for each copied
            // row.
            database.execSQL("INSERT INTO items_new (" +
                    "_id, " +
                    "searchterm, " +
                    "type, " +
                    "image, " +
                    "datetime, " +
                    "favorite, " +
                    "note, " +
                    "resultcode, " +
                    "deleted" +
                    ") " +
                    "SELECT _id, " +
                    "searchterm, " +
                    "type, " +
                    "image, " +
                    "datetime, " +
                    "favorite, " +
                    "'', " +
                    "-1, " +
                    "0 " +
                    "FROM items_by_type");

            // drop original table
            database.execSQL("DROP TABLE IF EXISTS scanHistory");
            // drop intermediate table
            database.execSQL("DROP TABLE IF EXISTS items_by_type");
            // rename new table to table expected by android
            database.execSQL("ALTER TABLE items_new RENAME TO items");

            // The integrity check result is only logged. The migration goes on whatever it
            // returns.
            Log.i(MainApplication.getLoggingTag(this.getClass()), "Datenbank Integrität: " + database.isDatabaseIntegrityOk());

            Log.i(MainApplication.getLoggingTag(this.getClass()), "Migration from version 2 to 3 successful.");

            Bundle bundle = new Bundle();
            bundle.putString("version_from_to", "2_3");
            analytics.logEvent("db_migration", bundle);

        }
    };

    // rename deleted column to archived
    static final androidx.room.migration.Migration migration3To4 = new androidx.room.migration.Migration(3, 4) {
        @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {

            // The table is rebuilt under a new name and then renamed back, rather than having its
            // column renamed in place.
            database.execSQL("CREATE TABLE " +
                    "items_new " +
                    "(" +
                    "_id TEXT NOT NULL PRIMARY KEY, " +
                    "searchterm TEXT NOT NULL, " +
                    "type INTEGER NOT NULL, " +
                    "image TEXT, " +
                    "datetime TEXT NOT NULL, " +
                    "favorite INTEGER NOT NULL DEFAULT 0, " +
                    "note TEXT NOT NULL DEFAULT '', " +
                    "resultcode INTEGER NOT NULL DEFAULT -1, " +
                    // rename deleted to archived
                    "archived INTEGER NOT NULL DEFAULT 0" +
                    ")");

            // The columns are matched by position, so each row's deleted value lands in archived,
            // and an item marked 1 stays marked 1.
            database.execSQL("INSERT INTO items_new (" +
                    "_id, " +
                    "searchterm, " +
                    "type, " +
                    "image, " +
                    "datetime, " +
                    "favorite, " +
                    "note, " +
                    "resultcode, " +
                    "archived" +
                    ") " +
                    "SELECT _id, " +
                    "searchterm, " +
                    "type, " +
                    "image, " +
                    "datetime, " +
                    "favorite, " +
                    "note, " +
                    "resultcode, " +
                    "deleted " +
                    "FROM items");

            // drop original table
            database.execSQL("DROP TABLE IF EXISTS items");
            // rename new table to table expected by android
            database.execSQL("ALTER TABLE items_new RENAME TO items");

            // The integrity check result is only logged here too.
            Log.i(MainApplication.getLoggingTag(this.getClass()), "Datenbank Integrität: " + database.isDatabaseIntegrityOk());

            Log.i(MainApplication.getLoggingTag(this.getClass()), "Migration from version 3 to 4 successful.");

            Bundle bundle = new Bundle();
            bundle.putString("version_from_to", "3_4");
            analytics.logEvent("db_migration", bundle);

        }
    };

    static final androidx.room.migration.Migration migration4To5 = new androidx.room.migration.Migration(4, 5) {
        @Override public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // onValidateSchema expects apiresponse to be nullable TEXT with default NULL. This
            // statement must produce exactly that shape, or opening an upgraded file fails
            // validation.
            database.execSQL("ALTER TABLE items ADD COLUMN apiresponse TEXT DEFAULT NULL");
        }
    };

}
