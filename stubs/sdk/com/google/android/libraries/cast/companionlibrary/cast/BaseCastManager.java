package com.google.android.libraries.cast.companionlibrary.cast;

import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Stand-in for the Cast Companion Library (not served by any registry): the base of the cast
 * manager, which the screens count themselves in and out of and whose cast button they add to
 * their menu. The cast device is a plain one that is always found.
 */
public abstract class BaseCastManager {

    private int uiCounter;
    protected boolean connected;

    /**
     * The cast button: the given menu item, shown; a tap connects to the one cast device.
     */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                connected = true;
                return true;
            }
        });
        return item;
    }

    /**
     * A screen that shows the cast button came to the front.
     */
    public void incrementUiCounter() {
        uiCounter++;
    }

    /**
     * A screen that shows the cast button went away.
     */
    public void decrementUiCounter() {
        uiCounter--;
    }

    /**
     * Shows whether captions are on in the summary of the captions preference.
     */
    public void updateCaptionSummary(String captionsKey, PreferenceScreen preferenceScreen) {
    }
}
