/*
 * MenuVisibility hides every menu item except a selected one and later restores each to the
 * visibility it had. hideOthers records each item's state in a sparse map keyed by item id before
 * hiding it, and restoreOthers puts back only the recorded items. A second hideOthers before
 * restoring overwrites the saved states with false, so the two calls should alternate.
 */
package com.telratro.mediadroid.util;

import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

public class MenuVisibility {
    public MenuVisibility(Menu menu, MenuItem selectedItem) {
        this.selectedItem = selectedItem;
        this.menu = menu;
    }

    public void hideOthers() {
        for (int i = 0, s = menu.size(); i < s; i++) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            if (selectedItem.getItemId() != itemId) {
                boolean visible = item.isVisible();
                visibilityMap.put(itemId, visible);

                item.setVisible(false);
            }
        }
    }

    public void restoreOthers() {
        for (int i = 0, s = menu.size(); i < s; i++) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            // Items added after hideOthers have no saved state and are left as they are.
            if (selectedItem.getItemId() != itemId && visibilityMap.indexOfKey(itemId) >= 0) {
                boolean visible = visibilityMap.get(itemId);
                item.setVisible(visible);
            }
        }
    }

    private MenuItem selectedItem;
    private Menu menu;
    private SparseBooleanArray visibilityMap = new SparseBooleanArray();
}
