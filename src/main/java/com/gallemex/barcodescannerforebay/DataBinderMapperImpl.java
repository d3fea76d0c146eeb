/*
 * Maps data-binding layout resources to their binding classes. A layout resource id is first
 * turned into a local number from 1 to 13 through layoutIds. The inflated view's tag string then
 * picks the concrete binding class, so one layout with several configuration variants can yield
 * different classes. LayoutIdMap answers the reverse lookup from tag to layout id, and BrStrings
 * turns binding variable ids into names. Layouts this mapper does not know are left to the
 * base-adapters mapper returned by collectDependencies.
 */
package com.gallemex.barcodescannerforebay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gallemex.barcodescannerforebay.binding.EditItemFragmentBinding;
import com.gallemex.barcodescannerforebay.binding.FragmentScanProgressBinding;
import com.gallemex.barcodescannerforebay.binding.CollapsingToolbarImageBinding;
import com.gallemex.barcodescannerforebay.binding.ItemRowBinding;
import com.gallemex.barcodescannerforebay.binding.ItemsActBinding;
import com.gallemex.barcodescannerforebay.binding.ItemsActSw480dpBinding;
import com.gallemex.barcodescannerforebay.binding.FragmentItemsBinding;
import com.gallemex.barcodescannerforebay.binding.MarketplaceBinding;
import com.gallemex.barcodescannerforebay.binding.ActivityScanBinding;
import com.gallemex.barcodescannerforebay.binding.FragmentBarcodeScannerBinding;
import com.gallemex.barcodescannerforebay.binding.SettingsActBinding;
import com.gallemex.barcodescannerforebay.binding.StatisticsActBinding;
import com.gallemex.barcodescannerforebay.binding.StatisticsFragmentBinding;
import com.gallemex.barcodescannerforebay.binding.ToolbarContentBinding;
import com.gallemex.barcodescannerforebay.binding.ToolbarImageBinding;
import com.gallemex.barcodescannerforebay.binding.ViewPagerItemBindingImpl;
import com.gallemex.pricecomparisonforamazonebay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the case numbers used by the switch in getDataBinder.
   * SparseIntArray.get returns 0 for an absent key, so 0 is never assigned here and acts as the
   * not-found marker.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(13);

  static {
    layoutIds.put(R.layout.additem_act, 1);
    layoutIds.put(R.layout.additem_frag, 2);
    layoutIds.put(R.layout.api_frag, 3);
    layoutIds.put(R.layout.item, 4);
    layoutIds.put(R.layout.items_act, 5);
    layoutIds.put(R.layout.items_frag, 6);
    layoutIds.put(R.layout.scan_act, 7);
    layoutIds.put(R.layout.scan_frag, 8);
    layoutIds.put(R.layout.settings_act, 9);
    layoutIds.put(R.layout.statistics_act, 10);
    layoutIds.put(R.layout.statistics_frag, 11);
    layoutIds.put(R.layout.viewpager_frag, 12);
    layoutIds.put(R.layout.viewpager_item, 13);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks the id up in BrStrings; ids outside 0 to 5 give null because SparseArray.get returns
    // null for a missing key.
    return BrStrings.names.get(localId);
  }

  /**
   * Builds the binding for a single inflated root view. Unknown layout ids skip the switch and
   * return null. Known ones need the tag set on the view at inflation, and that tag must equal one
   * of the layout's variant strings; otherwise an IllegalArgumentException naming the received tag
   * is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared by string equality and carries the resource folder and file name, e.g.
      // layout-land/additem_act_0.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // additem_act has three variants. For tag layout-sw480dp-land/additem_act_0 the third
        // check matches and ToolbarImageBinding is built, while the default layout folder gives
        // CollapsingToolbarImageBinding.
        case  1: {
          if ("layout/additem_act_0".equals(tag)) {
            return new CollapsingToolbarImageBinding(bindingComponent, view);
          }
          if ("layout-land/additem_act_0".equals(tag)) {
            return new ToolbarContentBinding(bindingComponent, view);
          }
          if ("layout-sw480dp-land/additem_act_0".equals(tag)) {
            return new ToolbarImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for additem_act is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/additem_frag_0".equals(tag)) {
            return new EditItemFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for additem_frag is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/api_frag_0".equals(tag)) {
            return new FragmentScanProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for api_frag is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/item_0".equals(tag)) {
            return new ItemRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item is invalid. Received: " + tag);
        }
        // items_act has a default and an sw480dp variant, each with its own binding class.
        case  5: {
          if ("layout/items_act_0".equals(tag)) {
            return new ItemsActBinding(bindingComponent, view);
          }
          if ("layout-sw480dp/items_act_0".equals(tag)) {
            return new ItemsActSw480dpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for items_act is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/items_frag_0".equals(tag)) {
            return new FragmentItemsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for items_frag is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/scan_act_0".equals(tag)) {
            return new ActivityScanBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for scan_act is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/scan_frag_0".equals(tag)) {
            return new FragmentBarcodeScannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for scan_frag is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/settings_act_0".equals(tag)) {
            return new SettingsActBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for settings_act is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/statistics_act_0".equals(tag)) {
            return new StatisticsActBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for statistics_act is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/statistics_frag_0".equals(tag)) {
            return new StatisticsFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for statistics_frag is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/viewpager_frag_0".equals(tag)) {
            return new MarketplaceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for viewpager_frag is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/viewpager_item_0".equals(tag)) {
            return new ViewPagerItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for viewpager_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId, since every case either returns or
    // throws.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a tag string to its R.layout id, e.g.
   * layout-land/additem_act_0 gives R.layout.additem_act. A null or unlisted tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Handles a layout whose root spans several views, using the first view's tag. No layout here is
   * matched in this form, so the result is null for every input once the null-tag check passes for
   * a known layout. Null or empty arrays return null at once.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Tag-to-layout table behind getLayoutId. The three additem_act tags all point at one layout id,
   * and so do both items_act tags, matching the variants accepted in getDataBinder. As a nested
   * holder class it is filled on first use.
   */
  private static class LayoutIdMap {
    static final HashMap<String, Integer> ids = new HashMap<String, Integer>(16);

    static {
      ids.put("layout/additem_act_0", R.layout.additem_act);
      ids.put("layout-land/additem_act_0", R.layout.additem_act);
      ids.put("layout-sw480dp-land/additem_act_0", R.layout.additem_act);
      ids.put("layout/additem_frag_0", R.layout.additem_frag);
      ids.put("layout/api_frag_0", R.layout.api_frag);
      ids.put("layout/item_0", R.layout.item);
      ids.put("layout/items_act_0", R.layout.items_act);
      ids.put("layout-sw480dp/items_act_0", R.layout.items_act);
      ids.put("layout/items_frag_0", R.layout.items_frag);
      ids.put("layout/scan_act_0", R.layout.scan_act);
      ids.put("layout/scan_frag_0", R.layout.scan_frag);
      ids.put("layout/settings_act_0", R.layout.settings_act);
      ids.put("layout/statistics_act_0", R.layout.statistics_act);
      ids.put("layout/statistics_frag_0", R.layout.statistics_frag);
      ids.put("layout/viewpager_frag_0", R.layout.viewpager_frag);
      ids.put("layout/viewpager_item_0", R.layout.viewpager_item);
    }
  }
  /**
   * Binding variable names indexed by their numeric ids, read by convertBrIdToString; id 0 is the
   * _all entry.
   */
  private static class BrStrings {
    static final SparseArray<String> names = new SparseArray<String>(6);

    static {
      names.put(0, "_all");
      names.put(1, "item");
      names.put(2, "listener");
      names.put(3, "stats");
      names.put(4, "viewmodel");
      names.put(5, "webViewClient");
    }
  }
}
