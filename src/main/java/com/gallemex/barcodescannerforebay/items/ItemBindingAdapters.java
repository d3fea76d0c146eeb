/*
 * Data-binding adapters that turn a ScanItem into row visuals: a thumbnail loaded by Glide, the
 * sorted list handed to ItemsAdapter, label text and icon visibility. Most of them branch on
 * ResponseHelper.hasResponse. When a response exists they take data from the item's fetched
 * details; otherwise they use the item's own value or comment. validImagePath is the shared check
 * that drops local barcode image paths whose file is gone.
 */
package com.gallemex.barcodescannerforebay.items;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.common.base.Preconditions;
import com.gallemex.barcodescannerforebay.MainApplication;
import com.gallemex.barcodescannerforebay.data.ScanItem;
import com.gallemex.barcodescannerforebay.data.SearchType;
import com.gallemex.barcodescannerforebay.result.ResponseHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ItemBindingAdapters
{

    /**
     * Returns null only when the path contains barcodeimage and no regular file exists there;
     * every other path, and null, comes back unchanged. For example, a missing
     * /x/barcodeimage1.png gives null, while a web URL passes through.
     */
    public static String validImagePath(String path)
    {
        if (path != null)
        {
            if (path.contains("barcodeimage"))
            {
                File file = new File(path);
                if (!file.isFile())
                {
                    return null;
                }
            }
        }
        return path;
    }

    // Load thumbnail images
    @BindingAdapter("loadImage")
    public static void loadImage(ImageView view, final ScanItem item)
    {
        Preconditions.checkNotNull(view);
        if (item != null)
        {

            // The item's value is the fallback. With a response that has images, a Walmart image
            // wins over the first product's first image. With a response but no images, the value
            // is kept as it is. Without a response, the value is checked by validImagePath.
            String imageUrl = item.getValue();

            if (ResponseHelper.hasResponse(item))
            {
                if (ResponseHelper.firstItemHasImages(item))
                {
                    if (ResponseHelper.hasWalmartImage(item))
                    {
                        imageUrl = ResponseHelper.getWalmartImageUrl( item );
                    } else
                    {
                        // Reached only after firstItemHasImages passed. Takes the first image of the
                        // first product.
                        imageUrl = item.getDetails().getItems().get( 0 ).getImages().get( 0 );
                    }
                }
            } else
            {
                imageUrl = validImagePath( imageUrl );
            }

            Log.i(MainApplication.getLoggingTag(ItemBindingAdapters.class), "Item " + item.getSearchterm().toString() + " ImageUrl: " + imageUrl);

            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new CenterCrop()).dontAnimate();

            // A null URL clears the view, so a recycled row does not keep the previous item's
            // picture; thumbnail(0.2f) first shows a copy at a fifth of the full size.
            if (imageUrl != null)
            {
                // For barcode searches, the validated local path is also passed to error(). For other
                // searches null is passed.
                Glide.with(view.getContext()).load(imageUrl).thumbnail(0.2f).apply(options).error(item.getSearchType().equals(SearchType.BARCODE) ? validImagePath(item.getValue()) : null).into(view);
            } else {
                view.setImageDrawable(null);
            }
        }
    }

    @BindingAdapter("loadItemsToRecyclerview")
    public static void loadItems(RecyclerView recyclerView, List<ScanItem> items)
    {
        Preconditions.checkNotNull(recyclerView);
        // The RecyclerView must already hold an ItemsAdapter, which ItemsFragment.setupRecycler
        // installs.
        ItemsAdapter adapter = (ItemsAdapter) recyclerView.getAdapter();
        if (items != null) {
            // Sorts the caller's own list in place into the reverse of ScanItem's natural order; a
            // null list is passed on and clears the adapter's rows.
            Collections.sort(items, Collections.reverseOrder());
        }
        adapter.setItems(items);
    }

    @BindingAdapter("loadNoteInRecyclerview")
    public static void loadNote(TextView textView, ScanItem item)
    {
        Preconditions.checkNotNull(textView);
        if (item != null) {
            // The response and note are read, but only the label is shown.
            ResponseHelper.hasResponse(item);
            item.getComment().isEmpty();
            textView.setText(item.getSearchterm().toString());
        }
    }

    @BindingAdapter("loadTypeIconThumbnail")
    public static void loadTypeIcon(ImageView view, ScanItem item)
    {
        Preconditions.checkNotNull(view);
        // Any non-null item makes the view visible; a null item leaves it unchanged.
        if( item != null ) {
            if (!ResponseHelper.hasResponse(item)) {
                item.getComment().isEmpty();
            }
            view.setVisibility( View.VISIBLE );
        }
    }

    @BindingAdapter("smallApiIconToggleVisibility")
    public static void toggleSmallApiIcon(ImageView view, ScanItem item)
    {
        if (item != null)
        {
            if (ResponseHelper.hasResponse(item))
            {
                view.setVisibility( View.VISIBLE );
            } else
            {
                // GONE removes the icon from the layout, so rows without a response take no space
                // for it.
                view.setVisibility( View.GONE );
            }
        }
    }

    @BindingAdapter("titleOrBarcodeOrNote")
    public static void loadTitleOrBarcodeOrNote(TextView textView, ScanItem item)
    {
        Preconditions.checkNotNull(textView);
        String txt = "";
        // A null item leaves the text as it was. Otherwise the view shows the title of the first
        // fetched product, or the comment when there is no response.
        if( item != null ) {
            if (ResponseHelper.hasResponse(item)) {
                txt = item.getDetails().getItems().get(0).getTitle();
            }
            else {
                txt = item.getComment().isEmpty() ? "" : item.getComment();
            }
            textView.setText(txt);
        }
    }
}
