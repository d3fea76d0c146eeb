package com.gallemex.barcodescannerforebay.viewedititem;

import androidx.databinding.BindingAdapter;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.common.base.Preconditions;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.result.ResponseHelper;

public class TitleBindingAdapter {
    /**
     * Sets the toolbar title to the title of the first result, or to the search term if the
     * item has no response.
     *
     * @param collapsingToolbarLayout the layout whose title is set
     * @param task                    the item to take the title from
     */
    @BindingAdapter("titleOrBarcode")
    public static void bindTitle(CollapsingToolbarLayout collapsingToolbarLayout, ScanItem task) {
        // The layout is required. A null task leaves the current title unchanged.
        Preconditions.checkNotNull(collapsingToolbarLayout);
        if (task != null) {
            // Without a response the search term is used, so the search term must be non-null
            // then.
            String title = ResponseHelper.hasResponse(task) ? ResponseHelper.getFirstItem(task).getTitle() :
                    task.getSearchterm()
                            .toString();

            collapsingToolbarLayout.setTitle(title);
        }
    }
}
