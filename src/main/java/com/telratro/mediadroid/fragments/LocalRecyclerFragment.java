/*
 * Base for lists of local videos. It loads a cursor through a VideoCursorLoader, turns it into a
 * MediaList for the MediaAdapter and swaps the progress view for the list once data arrives.
 * Tapping an item opens an actions dialog for that media. Subclasses still supply the view and the
 * layout manager.
 */
package com.telratro.mediadroid.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.telratro.mediadroid.adapters.MediaAdapter;
import com.telratro.mediadroid.adapters.base.BaseRecyclerAdapter;
import com.telratro.mediadroid.dialogs.ActionsDialog;
import com.telratro.mediadroid.fragments.bases.BaseRecyclerFragment;
import com.telratro.mediadroid.loader.VideoCursorLoader;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.models.Media;
import com.telratro.mediadroid.models.MediaList;
import com.telratro.vihosts.models.Video;

public abstract class LocalRecyclerFragment extends BaseRecyclerFragment<MediaAdapter.MediaViewHolder> implements
    LoaderManager.LoaderCallbacks<Cursor> {

    protected MediaAdapter adapter;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run createAdapter, so the adapter field is set before any
        // loader result can reach onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }

    protected MediaAdapter newAdapter() {
        // Keeps its own typed reference because the base class holds the adapter only as a plain
        // BaseRecyclerAdapter.
        adapter = new MediaAdapter(this);
        return adapter;
    }

    @Override
    public void onItemClick(View view, MediaAdapter.MediaViewHolder holder) {
        Media media = holder.media;

        ActionsDialog.newInstance(toVideo(media), media)
            .showAllowingStateLoss(getActivity());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id,
        Bundle args) {
        FragmentActivity activity = getActivity();
        return new VideoCursorLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader,
        Cursor data) {
        MediaList mediaList = MediaList.fromCursor(data);
        adapter.setMedia(mediaList);
        // The list replaces the progress indicator with animation on every load result.
        setRecyclerShown(true, true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * The url and the title of the resulting Video both come from the entry's subtitle.
     */
    private Video toVideo(MdEntry entry) {
        Video video = new Video();
        video.url = entry.subtitle;
        video.title = entry.subtitle;

        return video;
    }

}
