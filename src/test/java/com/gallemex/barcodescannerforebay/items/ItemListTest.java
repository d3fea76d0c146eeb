/*
 * Drives ItemsActivity through Robolectric the way a user would: seed the Room store, start the
 * activity, tap rows, the filter popup, toolbar entries and the search view, then compare the
 * visible rows with the stored items. The public static helpers item, load, storedItems,
 * storedItem and stored are also used by other test classes to build items, seed the database and
 * read any ProductStore synchronously. Most UI steps are followed by settle. Rows are read through
 * list, which first idles the main looper for 50 ms so rows that were just bound are laid out.
 */
package com.gallemex.barcodescannerforebay.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.data.Converters;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ResultState;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.Searchterm;
import com.gallemex.barcodescannerforebay.data.source.ProductStore;
import com.gallemex.barcodescannerforebay.data.source.local.ItemLocalDataSource;
import com.gallemex.barcodescannerforebay.data.source.local.ToDoDatabase;
import com.gallemex.barcodescannerforebay.settings.SettingsActivity;
import com.gallemex.barcodescannerforebay.statistics.StatisticsActivity;
import com.gallemex.barcodescannerforebay.viewedititem.AddEditItemActivity;
import com.gallemex.pricecomparisonforamazonebay.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class ItemListTest extends AppTest {

    /**
     * The id is appended to a fixed digit prefix to form the search term, so item "2" gets
     * 400638133392, which rows show in itemNote. The note argument becomes the comment, and a row
     * without details shows it as the title, as "Old lamp" does below.
     */
    public static ScanItem item(String id, String time, boolean favourite, String note, ItemStatus status) {
        return new ScanItem(id, new Searchterm("40063813339" + id), SearchType.BARCODE, "", time, favourite, note,
                ResultState.NO_VALUE, status, null);
    }

    /** All items a store gives; for the stored ones, read on the app's disk thread after the writes queued there. */
    public static List<ScanItem> load(ProductStore store) {
        // The callback may run on another thread, so an AtomicReference carries the list back;
        // null means no answer has arrived yet.
        AtomicReference<List<ScanItem>> result = new AtomicReference<>();
        store.loadAll(new ProductStore.ProductListCallback() {
            @Override
            public void onSuccess(List<ScanItem> items) {
                result.set(items);
            }

            @Override
            public void onFailure() {
                // A failure yields an empty list, so the wait below also ends on failure.
                result.set(new ArrayList<>());
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    public static List<ScanItem> storedItems() {
        // This reads the local data source itself rather than the repository, so the result shows
        // what was written to the store.
        return load(ItemLocalDataSource.getInstance(null, null));
    }

    public static ScanItem storedItem(String id) {
        for (ScanItem item : storedItems()) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        // Returns null when no stored item has the id.
        return null;
    }

    /** Items stored by an earlier run of the app (written off the main thread, as Room requires). */
    public static void stored(ScanItem... items) throws Exception {
        // A one-thread executor runs the inserts, and get() blocks until they finish, rethrowing
        // any failure as an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (ScanItem item : items) {
                ToDoDatabase.getInstance(RuntimeEnvironment.getApplication()).itemDao().insertItem(item);
            }
        }).get();
    }

    /**
     * Returns the controller rather than the activity, so tests can pause, resume or recreate it.
     */
    private static ActivityController<ItemsActivity> start() {
        ActivityController<ItemsActivity> controller = Robolectric.buildActivity(ItemsActivity.class).setup();
        settle();
        return controller;
    }

    /** Each shown row as "title|code|date". */
    private static List<String> rows(ItemsActivity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        // The loop ends at once when the list is not visible, so an empty filter reads as no rows.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // itemNote holds the search term, so a row reads like "Old lamp|400638133391|1/20/24,
            // 10:00 AM".
            rows.add(text(row, R.id.itemTitle) + "|" + text(row, R.id.itemNote) + "|" + text(row, R.id.itemDate));
        }
        return rows;
    }

    private static List<String> titles(ItemsActivity activity) {
        List<String> titles = new ArrayList<>();
        for (String row : rows(activity)) {
            // Each row is cut at its first bar, so the title is whatever comes before it.
            titles.add(row.substring(0, row.indexOf('|')));
        }
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(ItemsActivity activity, int position) {
        // Positions count laid-out child views, which match adapter positions only while every row
        // fits on screen.
        return list(activity).getChildAt(position);
    }

    /** The list after the next frame has laid it out. */
    private static RecyclerView list(ItemsActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity.findViewById(R.id.recyclerView);
    }

    /** Opens the filter popup from the toolbar and taps the entry at the position (all, favourites, archived). */
    private static void filter(ItemsActivity activity, int position) {
        shadowOf(activity).clickMenuItem(R.id.menu_filter);
        settle();
        // The popup opens in its own window. The last root view name is taken as that newest
        // window, and listIn searches it for the ListView.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView popup = listIn(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]));
        // The position is also passed as the row id.
        popup.performItemClick(popup.getChildAt(position), position, position);
        settle();
    }

    /**
     * Searches depth-first and returns the first ListView found, or null if there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The filter's title, empty message and the resource of its empty-list icon. */
    private static void assertFilter(ItemsActivity activity, int title, int emptyMessage, int icon) {
        assertEquals(activity.getString(title), text(activity.getWindow().getDecorView(), R.id.filteringLabel));
        assertEquals(activity.getString(emptyMessage), text(activity.getWindow().getDecorView(), R.id.noItemsMain));
        ImageView iconView = activity.findViewById(R.id.noItemsIcon);
        // getCreatedFromResId reports which drawable resource the icon came from, so the icon is
        // compared by resource id.
        assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());
    }

    /** Submits the query in the search view; the editor it opens is then left again. */
    private static Intent search(ActivityController<ItemsActivity> controller, String query) {
        shadowOf(controller.get()).clickMenuItem(R.id.action_search);
        // The first child of the searchView is taken to be its text field.
        EditText field = (EditText) ((ViewGroup) controller.get().findViewById(R.id.searchView)).getChildAt(0);
        field.setText(query);
        // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The editor is started for a result, so its intent is taken from that queue. Pausing and
        // resuming afterwards brings the activity back to the list as if the editor had closed.
        Intent editor = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        controller.pause().resume();
        settle();
        return editor;
    }

    @Test
    public void storedItemsShowNewestFirstAndEachFilterShowsItsOwn() throws Exception {
        // Item 2 has an empty note and takes its title "Desk chair" from the parsed details.
        ScanItem chair = item("2", "05-01-2025 09:30:00", true, "", ItemStatus.ACTIVE);
        chair.setDetails(Converters.fromJson("{\"items\":[{\"title\":\"Desk chair\"}]}"));
        // Stored as text, 20-01-2024 sorts above 05-01-2025, though it is older.
        stored(item("1", "20-01-2024 10:00:00", false, "Old lamp", ItemStatus.ACTIVE), chair,
                item("3", "03-03-2024 10:00:00", false, "Broken kettle", ItemStatus.ARCHIVED));

        ItemsActivity activity = start().get();

        assertFilter(activity, R.string.label_all, R.string.no_tasks_all, R.drawable.ic_assignment_turned_in_24dp);
        // Only the two active items appear, newest first by real date even though their stored
        // text sorts the other way. 05-01-2025 is shown as 1/5/25.
        assertEquals(Arrays.asList("Desk chair|400638133392|1/5/25, 9:30 AM", "Old lamp|400638133391|1/20/24, 10:00 AM"),
                rows(activity));
        filter(activity, 1);
        assertFilter(activity, R.string.label_favorite, R.string.no_items_favorite, R.drawable.ic_check_circle_24dp);
        // Only the item created with favourite set to true remains.
        assertEquals(Arrays.asList("Desk chair|400638133392|1/5/25, 9:30 AM"), rows(activity));
        filter(activity, 2);
        assertFilter(activity, R.string.label_archived, R.string.no_items_archived, R.drawable.ic_verified_user_24dp);
        // Only the archived kettle shows under the archived filter.
        assertEquals(Arrays.asList("Broken kettle|400638133393|3/3/24, 10:00 AM"), rows(activity));

        // A forced refresh after a new start keeps the stored items.
        filter(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        settle();
        // The list still shows the two active items, and all three, the archived one included,
        // stay stored.
        assertEquals(2, rows(activity).size());
        assertEquals(3, storedItems().size());

        // The drawer opens settings and statistics.
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.settings_navigation_menu_item, 0);
        // getNextStartedActivity removes each intent it returns, so the second check sees only the
        // statistics start.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.statistics_navigation_menu_item, 0);
        assertEquals(StatisticsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingArchivedRemovesOnlyThemAlsoAfterAForcedRefresh() throws Exception {
        ActivityController<ItemsActivity> controller = start();
        ItemsActivity activity = controller.get();
        // Two searches store two TEXT items. Archiving row 0 then leaves one active and one
        // archived.
        search(controller, "desk lamp");
        search(controller, "kettle");
        row(activity, 0).findViewById(R.id.archiveAction).performClick();
        settle();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        settle();
        // There is one row under each filter: the active item under all and the archived one under
        // archived.
        assertEquals(1, rows(activity).size());
        filter(activity, 2);
        assertEquals(1, rows(activity).size());

        // The refresh after clearing checks that the archived item left the store and not just the
        // shown list.
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        settle();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        settle();
        // The archived filter is still selected, so its empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noItems).getVisibility());
        assertEquals(0, rows(activity).size());
        filter(activity, 0);
        assertEquals(1, rows(activity).size());
        List<ScanItem> kept = storedItems();
        assertEquals(1, kept.size());
        // The one stored item left is the active one, and it matches the term the list shows.
        assertEquals(text(row(activity, 0), R.id.itemNote), kept.get(0).getSearchterm().toString());
        assertTrue(kept.get(0).isActive());
    }

    @Test
    public void rowArchivesRestoresFavouritesAndOpensTheItem() throws Exception {
        stored(item("1", "20-01-2024 10:00:00", false, "Old lamp", ItemStatus.ACTIVE),
                item("2", "05-01-2025 09:30:00", false, "Desk chair", ItemStatus.ACTIVE));
        ItemsActivity activity = start().get();

        // Item 2 is newer, so it is row 0. Archiving it leaves only "Old lamp" under all.
        row(activity, 0).findViewById(R.id.archiveAction).performClick();
        settle();
        assertEquals(ItemStatus.ARCHIVED, storedItem("2").getStatus());
        assertEquals(Arrays.asList("Old lamp"), titles(activity));
        filter(activity, 2);
        // Under the archived filter the same button restores the item, which then leaves this
        // filter, so no rows remain.
        row(activity, 0).findViewById(R.id.archiveAction).performClick();
        settle();
        assertEquals(ItemStatus.ACTIVE, storedItem("2").getStatus());
        assertEquals(0, rows(activity).size());
        filter(activity, 0);

        // Back under all, item 1 is row 1, behind the newer item 2.
        row(activity, 1).findViewById(R.id.favoriteButton).performClick();
        settle();
        assertTrue(storedItem("1").isFlagged());
        filter(activity, 1);
        assertEquals(Arrays.asList("Old lamp"), titles(activity));

        // Tapping the row front opens the editor for a result, with the item's id as
        // EXTRA_EDIT_TASK_ID.
        row(activity, 0).findViewById(R.id.itemFront).performClick();
        settle();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddEditItemActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("1", editor.getStringExtra("EXTRA_EDIT_TASK_ID"));
    }

    @Test
    public void submittedSearchIsStoredAsTextItemAndOpenedOnceInTheEditor() throws Exception {
        ActivityController<ItemsActivity> controller = start();
        // The view model is kept so the test can check later that recreation reuses it.
        ItemListViewModel viewModel = ItemsActivity.obtainViewModel(controller.get());

        Intent editor = search(controller, "red shoes");

        assertEquals(AddEditItemActivity.class.getName(), editor.getComponent().getClassName());
        // The editor intent's id extra finds the item the search just stored.
        ScanItem saved = storedItem(editor.getStringExtra("EXTRA_EDIT_TASK_ID"));
        assertEquals("red shoes", saved.getSearchterm().toString());
        assertEquals(SearchType.TEXT, saved.getSearchType());
        // The new item is row 0, and its term shows in itemNote.
        assertEquals("red shoes", text(row(controller.get(), 0), R.id.itemNote));

        // The event is handled once: a recreated list does not open the editor again.
        controller.recreate();
        settle();
        // The same view model survives recreation, and no second editor start follows, so the
        // event is not delivered again.
        assertSame(viewModel, ItemsActivity.obtainViewModel(controller.get()));
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }
}
