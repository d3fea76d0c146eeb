// Replacement for the SwipeRevealLayout library (com.chauthai.swipereveallayout), which no registry
// here serves. Written from the app's calls: keeps each row's open or closed state by item id
// across recycled views and, when asked, lets only one row be open at a time.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layoutsById = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * Ties the layout to the item id and gives it that item's state.
     */
    public void bind(SwipeRevealLayout layout, String id) {
        layoutsById.values().remove(layout);
        layoutsById.put(id, layout);
        layout.setSwipeListener(null);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setSwipeListener((swiped, opened) -> {
            if (opened) {
                if (openOnlyOne) {
                    closeOthers(id);
                }
                openIds.add(id);
            } else {
                openIds.remove(id);
            }
        });
    }

    /**
     * Closes the row of the given item id.
     */
    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layoutsById.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }

    private void closeOthers(String id) {
        for (String openId : new HashSet<>(openIds)) {
            if (!openId.equals(id)) {
                closeLayout(openId);
            }
        }
    }
}
