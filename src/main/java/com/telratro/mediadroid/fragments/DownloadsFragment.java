/*
 * Shows the download service's current download list and keeps it fresh while the fragment is
 * resumed. onResume binds the service, and onServiceConnected stores its interface and schedules
 * run. Run reads the list into the adapter and reschedules itself every 500 ms for as long as the
 * service field is non-null. onPause unbinds and clears the field, so the next run call ends the
 * polling loop. Tapping a row opens a popup menu for that download, and the options menu can
 * cancel all downloads.
 */
package com.telratro.mediadroid.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.LwListFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telratro.dl.DownloadService;
import com.telratro.dl.models.DownloadInfo;
import com.telratro.mediadroid.AppAuthority;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.adapters.DownloadAdapter;
import com.telratro.mediadroid.adapters.DownloadPopupMenu;
import com.telratro.mediadroid.helpers.DownloadCanceller;

import java.util.List;

public class DownloadsFragment extends LwListFragment implements ServiceConnection, Runnable {

    private DownloadAdapter adapter;

    /**
     * Created together with the fragment, so the polling callbacks are posted to the looper of the
     * thread that constructed it.
     */
    private Handler handler = new Handler();

    private DownloadService downloadService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = createAdapter();
        setListAdapter(adapter);
        setHasOptionsMenu(true);
        // Retained across configuration changes, so the adapter and handler survive activity
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_downloads, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == R.id.itemCancelAll) {
            DownloadCanceller.cancelAll(getActivity());
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloads, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.bindService(new Intent(activity, AppAuthority.getService()), this,
            Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unbindService(this);
        // Clearing the field is what stops the polling loop, because run reschedules itself only
        // while the field is set.
        downloadService = null;
    }

    @Override
    public void onListItemClick(ListView listView, View itemMainContainer,
        int position, long id) {
        DownloadInfo download = adapter.getDownload(position);

        //Popup Menu.
        View buttonPopup = itemMainContainer.findViewById(R.id.buttonPopup);

        DownloadPopupMenu menu = new DownloadPopupMenu(this, download, buttonPopup);
        menu.show();
    }

    protected DownloadAdapter createAdapter() {
        return new DownloadAdapter(this);
    }

    @Override
    public void run() {
        if (downloadService != null) {
            // A failed read leaves the adapter showing the previous list.
            try {
                List<DownloadInfo> list = downloadService.getDownloads();
                adapter.setDownloads(list);
            } catch (Exception e) {
                // Ignore a failed refresh and keep polling.
            }

            // The reschedule sits inside the null check, so a single null observation ends the
            // loop until the service connects again.
            handler.postDelayed(this, 500);
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        downloadService = DownloadService.Stub.asInterface(service);
        // The first refresh happens 500 ms after connecting, not immediately.
        handler.postDelayed(this, 500);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        downloadService = null;
    }

}
