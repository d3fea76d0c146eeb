/*
 * Exercises ProductRepository as Injection supplies it. After each step it checks both what the
 * repository loads and what storedItems reads from the local Room store, and in one case the
 * MemoryItemCache singleton as well. The shared ItemListTest helpers build items (item), seed the
 * database (stored) and wait for loadAll callbacks (load). states reduces a list to id, status,
 * flag and comment, so a single expected literal can be compared against every store.
 */
package com.gallemex.barcodescannerforebay.data.source;

import static com.gallemex.barcodescannerforebay.items.ItemListTest.item;
import static com.gallemex.barcodescannerforebay.items.ItemListTest.load;
import static com.gallemex.barcodescannerforebay.items.ItemListTest.stored;
import static com.gallemex.barcodescannerforebay.items.ItemListTest.storedItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.Injection;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ResultState;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.Searchterm;
import com.gallemex.barcodescannerforebay.data.cache.MemoryItemCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

/** The rules of the item store under the list: the real repository, its in-memory remote store and Room. */
public class ProductRepositoryTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test builds its own repository through Injection, the same way the app gets one.
     */
    private final ProductRepository repository = Injection.provideTasksRepository(app);

    /** Id to status, favourite and note, in id order. */
    private static String states(List<ScanItem> items) {
        // The TreeMap orders entries by id as a string, so "1" to "5" come out in order, but "10"
        // would sort before "2".
        TreeMap<String, String> states = new TreeMap<>();
        for (ScanItem item : items) {
            // The fields are joined with single spaces, so an empty comment leaves a trailing
            // space, as in "1=ACTIVE false ".
            states.put(item.getId(), item.getStatus() + " " + item.isFlagged() + " " + item.getComment());
        }
        return states.toString();
    }

    @Test
    public void changesOfStoredAndNewItemsSurviveAForcedLoad() throws Exception {
        // Id 4 is left out here and inserted through the repository after the load, so the test
        // mixes items read from disk with one added during this run.
        stored(item("1", "20-01-2024 10:00:00", false, "", ItemStatus.ACTIVE),
                item("2", "21-01-2024 10:00:00", false, "", ItemStatus.ACTIVE),
                item("3", "22-01-2024 10:00:00", false, "", ItemStatus.ACTIVE),
                item("5", "24-01-2024 10:00:00", false, "", ItemStatus.ACTIVE));
        List<ScanItem> loaded = load(repository);
        repository.insert(item("4", "23-01-2024 10:00:00", false, "", ItemStatus.ACTIVE));
        // The updates are applied to the ScanItem objects the repository handed out, not to fresh
        // copies.
        for (ScanItem item : loaded) {
            if (item.getId().equals("1")) repository.updateStatus(item, ItemStatus.ARCHIVED);
            if (item.getId().equals("2")) repository.updateFlag(item, true);
            if (item.getId().equals("3")) repository.updateComment(item, "gift");
        }

        // markStale makes the next load bypass the repository's cached list, so the expected
        // string proves each change reached the store that this load reads.
        repository.markStale();
        String expected = "{1=ARCHIVED false , 2=ACTIVE true , 3=ACTIVE false gift, 4=ACTIVE false , 5=ACTIVE false }";
        assertEquals(expected, states(load(repository)));
        // The local store must show the same five states, which proves that none of the updates
        // stayed only in memory.
        assertEquals(expected, states(storedItems()));
    }

    @Test
    public void purgeDropsArchivedItemsFromEveryStoreAndDeletesTheirImages() throws Exception {
        File kept = new File(app.getFilesDir(), "barcodeimage_kept.jpg");
        File dropped = new File(app.getFilesDir(), "barcodeimage_dropped.jpg");
        // createNewFile returns false if the file already exists, so this assertion also catches
        // files left behind by an earlier run.
        assertTrue(kept.createNewFile() && dropped.createNewFile());
        repository.insert(new ScanItem("1", new Searchterm("400638133391"), SearchType.BARCODE, kept.getPath(),
                "20-01-2024 10:00:00", false, "", ResultState.NO_VALUE, ItemStatus.ACTIVE, null));
        repository.insert(new ScanItem("2", new Searchterm("400638133392"), SearchType.BARCODE, dropped.getPath(),
                "21-01-2024 10:00:00", false, "", ResultState.NO_VALUE, ItemStatus.ARCHIVED, null));

        // Item 2 is the only archived one, so it alone should go.
        repository.purgeArchived();

        String expected = "{1=ACTIVE false }";
        assertEquals(expected, states(load(repository)));
        // The memory cache singleton must also have lost item 2, not just the repository and Room.
        assertEquals(expected, states(load(MemoryItemCache.getInstance())));
        assertEquals(expected, states(storedItems()));
        // Only the archived item's image file is deleted; the active item's file stays on disk.
        assertTrue(kept.exists());
        assertFalse(dropped.exists());
    }

    @Test
    public void withNothingStoredTheRemoteItemsAreLoadedStoredAndThenServedFromTheCache() {
        // Only the memory store holds item 7, so the first load has to copy it into the local
        // store.
        MemoryItemCache.getInstance().insert(item("7", "20-01-2024 10:00:00", false, "note", ItemStatus.ACTIVE));

        assertEquals("{7=ACTIVE false note}", states(load(repository)));
        assertEquals("{7=ACTIVE false note}", states(storedItems()));

        // Until it is marked stale, the repository answers from its cache.
        MemoryItemCache.getInstance().clearAll();
        assertEquals("{7=ACTIVE false note}", states(load(repository)));
        // After markStale, the emptied memory store is read again and the local store follows it
        // to empty. A stale load therefore replaces the stored items with the remote list.
        repository.markStale();
        assertEquals("{}", states(load(repository)));
        assertEquals("{}", states(storedItems()));
    }
}
