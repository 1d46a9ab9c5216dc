/*
 * Popup menu for one download row, anchored to the clicked view. It offers cancel plus either
 * pause or resume, and forwards the chosen item to DownloadCanceller with the download's id. The
 * activity is fetched from the fragment at click time, not at construction.
 */
package com.telratro.mediadroid.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telratro.dl.models.DownloadInfo;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.helpers.DownloadCanceller;

public class DownloadPopupMenu extends PopupMenu implements PopupMenu.OnMenuItemClickListener
{
    private DownloadInfo download;
    private Fragment fragment;

    public DownloadPopupMenu(Fragment fragment, DownloadInfo downloadInfo, View view)
    {
        super(view.getContext(), view);
        this.download = downloadInfo;
        this.fragment = fragment;
        setupMenu();
        setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        FragmentActivity activity = fragment.getActivity();
        int itemId = menuItem.getItemId();

        // The checks are independent ifs. Every click is reported as handled by returning true,
        // even for an id that matches none of the three.
        if(itemId == R.id.itemCancel)
        {
            DownloadCanceller.cancel(activity, download.id);
        }

        if(itemId == R.id.itemPause)
        {
            DownloadCanceller.pause(activity, download.id);
        }

        if(itemId == R.id.itemResume)
        {
            DownloadCanceller.resume(activity, download.id);
        }

        return true;
    }

    private void setupMenu()
    {
        Menu menu = getMenu();
        getMenuInflater().inflate(R.menu.item_download, menu);

        MenuItem menuPause = menu.findItem(R.id.itemPause);
        MenuItem menuResume = menu.findItem(R.id.itemResume);
        // Visibility is fixed once, from the paused state when the menu is built: a paused
        // download shows Resume and hides Pause, and a running one does the reverse.
        boolean paused = download.isPaused();

        menuPause.setVisible(!paused);
        menuResume.setVisible(paused);
    }
}
