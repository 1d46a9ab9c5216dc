/*
 * Base activity that hooks screens into the cast companion library. Creating it stops any current
 * cast. The media route button is added to the menu only when a cast manager exists. Each resume
 * and pause raises and lowers the manager's UI counter.
 */
package com.telratro.mediadroid.activities.common;

import android.os.Bundle;
import android.support.v4.app.LwToolbarActivity;
import android.view.Menu;

import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.cast.CastHelper;

public abstract class MdCastActivity extends LwToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastHelper.stopCasting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        BaseCastManager manager = CastHelper.getCastManager();
        if (manager != null){
            getMenuInflater().inflate(R.menu.md_activity_main, menu);
            manager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        BaseCastManager manager = CastHelper.getCastManager();
        if (manager != null)
            manager.incrementUiCounter();
        super.onResume();
    }

    @Override
    protected void onPause() {
        BaseCastManager manager = CastHelper.getCastManager();
        // This decrement pairs with the increment in onResume, and both are skipped when there is
        // no manager, which keeps the counter balanced.
        if (manager != null)
            manager.decrementUiCounter();
        super.onPause();
    }
}
