/*
 * Writes database files in the layouts of schema versions 1 and 3, using plain SQLiteDatabase
 * under the app's BarcodeHistory.db name. It then lets the app open them and checks each migrated
 * ScanItem field. writeOldDatabase runs first in each test, so the app finds the old file when it
 * opens the database. loadAll reads through the repository from Injection and returns the items
 * keyed by id.
 */
package com.gallemex.barcodescannerforebay.data.source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.Injection;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ResultState;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;
import com.gallemex.barcodescannerforebay.items.ItemsActivity;
import com.gallemex.pricecomparisonforamazonebay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Database files of older versions, written with plain SQLite, opened by the app. */
public class ToDoDatabaseTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void writeOldDatabase(int version, String... statements) {
        // The databases directory may not exist yet in a fresh test environment, and
        // openOrCreateDatabase needs it.
        app.getDatabasePath("BarcodeHistory.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("BarcodeHistory.db"), null);
        for (String sql : statements) {
            db.execSQL(sql);
        }
        // setVersion writes SQLite's user_version, which tells the opening code which migration
        // steps the file needs. Without it the file would read as version 0.
        db.setVersion(version);
        db.close();
    }

    /**
     * onFailure adds nothing, so a failed load leaves the map empty and never meets the non-empty
     * condition the wait checks for.
     */
    private Map<String, ScanItem> loadAll() {
        Map<String, ScanItem> byId = new HashMap<>();
        Injection.provideTasksRepository(app).loadAll(new ProductStore.ProductListCallback() {
            @Override
            public void onSuccess(List<ScanItem> items) {
                for (ScanItem item : items) {
                    byId.put(item.getId(), item);
                }
            }

            @Override
            public void onFailure() {
            }
        });
        await(() -> !byId.isEmpty());
        return byId;
    }

    @Test
    public void version1FileMigratesAndTheListShowsItsItems() {
        // The version 1 table has a picture column and a favorite integer. Row b stores the text
        // 'null' as its picture.
        writeOldDatabase(1,
                "CREATE TABLE scanHistory (_id TEXT PRIMARY KEY, barcode TEXT, picture TEXT, datetime TEXT, favorite INTEGER)",
                "INSERT INTO scanHistory VALUES ('a', '4006381333931', 'https://img.example/a.png', '01-02-2020 10:00:00', 1)",
                "INSERT INTO scanHistory VALUES ('b', 'blue shoes', 'null', '02-02-2020 10:00:00', 0)");

        // The list activity is started before loadAll, so the migrated rows are also checked as
        // the list shows them: two adapter rows.
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);

        Map<String, ScanItem> items = loadAll();
        ScanItem barcode = items.get("a");
        // The digit string comes back as a BARCODE item, and its picture column comes back as the
        // value.
        assertEquals(SearchType.BARCODE, barcode.getSearchType());
        assertEquals("4006381333931", barcode.getSearchterm().toString());
        assertEquals("https://img.example/a.png", barcode.getValue());
        assertTrue(barcode.isFlagged());
        assertEquals(ItemStatus.ACTIVE, barcode.getStatus());
        // Columns that version 1 lacks take defaults: the NO_VALUE result state and an empty
        // comment.
        assertEquals(ResultState.NO_VALUE, barcode.getResultState());
        assertEquals("", barcode.getComment());
        ScanItem text = items.get("b");
        // The term "blue shoes" comes back as TEXT, and favorite 0 as not flagged.
        assertEquals(SearchType.TEXT, text.getSearchType());
        assertFalse(text.isFlagged());
        // The datetime text is carried over unchanged.
        assertEquals("02-02-2020 10:00:00", text.getTimestamp());
    }

    @Test
    public void version3DeletedFlagBecomesArchivedAndNotesStay() {
        // The version 3 table has note, resultcode and deleted columns. Row a has the note gift,
        // result code 0 and deleted 1; row b has result code 3 and deleted 0.
        writeOldDatabase(3,
                "CREATE TABLE items (_id TEXT NOT NULL PRIMARY KEY, searchterm TEXT NOT NULL, type INTEGER NOT NULL, "
                        + "image TEXT, datetime TEXT NOT NULL, favorite INTEGER NOT NULL DEFAULT 0, "
                        + "note TEXT NOT NULL DEFAULT '', resultcode INTEGER NOT NULL DEFAULT -1, "
                        + "deleted INTEGER NOT NULL DEFAULT 0)",
                "INSERT INTO items VALUES ('a', '4006381333931', 0, '', '01-02-2020 10:00:00', 0, 'gift', 0, 1)",
                "INSERT INTO items VALUES ('b', 'lamp', 1, '', '02-02-2020 10:00:00', 0, '', 3, 0)");

        Map<String, ScanItem> items = loadAll();

        // deleted 1 becomes ARCHIVED, and the note survives the migration.
        assertEquals(ItemStatus.ARCHIVED, items.get("a").getStatus());
        assertEquals("gift", items.get("a").getComment());
        // Result code 0 comes back as RESULTS, and details, which this table has no column for,
        // come back null.
        assertEquals(ResultState.RESULTS, items.get("a").getResultState());
        assertNull(items.get("a").getDetails());
        assertEquals(ItemStatus.ACTIVE, items.get("b").getStatus());
        // deleted 0 becomes ACTIVE, and result code 3 becomes NO_CONNECTION.
        assertEquals(ResultState.NO_CONNECTION, items.get("b").getResultState());
    }
}
