/*
 * Inserts two active items, one of them a favourite, and two archived items, then opens the
 * statistics screen. Once its view model stops loading, the test checks both counts, showing that
 * the favourite flag does not change the active count.
 */
package com.gallemex.barcodescannerforebay.statistics;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.gallemex.barcodescannerforebay.AppTest;
import com.gallemex.barcodescannerforebay.Injection;
import com.gallemex.barcodescannerforebay.data.ItemStatus;
import com.gallemex.barcodescannerforebay.data.ResultState;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.data.Searchterm;
import com.gallemex.barcodescannerforebay.data.source.ProductRepository;
import com.gallemex.pricecomparisonforamazonebay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StatisticsTest extends AppTest {

    private static ScanItem item(String id, boolean favourite, ItemStatus status) {
        // The four items differ only in id, favourite flag and status.
        return new ScanItem(id, new Searchterm("4000000000013"), SearchType.BARCODE, "",
                "01-02-2021 10:00:00", favourite, "", ResultState.NO_VALUE, status, null);
    }

    @Test
    public void countsMatchTheStoredActiveAndArchivedItems() {
        ProductRepository repository = Injection.provideTasksRepository(RuntimeEnvironment.getApplication());
        repository.insert(item("a", false, ItemStatus.ACTIVE));
        repository.insert(item("b", true, ItemStatus.ACTIVE));
        repository.insert(item("c", false, ItemStatus.ARCHIVED));
        repository.insert(item("d", false, ItemStatus.ARCHIVED));
        settle();

        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        TextView active = activity.findViewById(R.id.activeCount);
        TextView archived = activity.findViewById(R.id.archivedCount);
        StatisticsViewModel viewModel = StatisticsActivity.obtainViewModel(activity);
        // Boolean.FALSE.equals also copes with a loading value that is still null.
        await(() -> Boolean.FALSE.equals(viewModel.getLoading().getValue()));

        // Both active items are counted, including the favourite.
        assertEquals("Active items: 2", active.getText().toString());
        assertEquals("Archived items: 2", archived.getText().toString());
    }
}
