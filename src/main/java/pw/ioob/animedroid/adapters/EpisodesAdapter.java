/*
 * Lists episodes sorted by their natural order and filtered by a normalized text. Each row has a
 * checkbox that marks the episode watched or unwatched in the watched database. The episode
 * travels on the checkbox as its tag, so the listener reads it from the view rather than from the
 * holder. setFilter stores the normalized text and calls applyFilter, and matchesItem tests each
 * episode's sort key.
 */
package pw.ioob.animedroid.adapters;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.util.StringUtils;
import com.telratro.wrapper.adapters.ItemHolder;

import java.util.Collections;
import java.util.List;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.adapters.filtered.FilteredListAdapter;
import pw.ioob.animedroid.database.WatchedDatabase;

public class EpisodesAdapter extends FilteredListAdapter {

    private String filter;

    private WatchedDatabase watched;

    public EpisodesAdapter(Fragment fragment) {
        super(fragment);
        watched = WatchedDatabase.getInstance(context);
    }

    @Override
    protected boolean matchesItem(Object object) {
        return matchesFilter((Episode) object);
    }

    /**
     * An episode passes when no filter is set or when its sort key contains the filter. For
     * example, filter "02" passes key "ep 02" but not "ep 12".
     */
    protected boolean matchesFilter(Episode episode) {
        String sortKey = episode.getSortKey();
        if (TextUtils.isEmpty(filter)) {
            return true;
        } else {
            return sortKey.contains(filter);
        }
    }

    @Override
    protected void bindViewHolder(ItemHolder holder, int position) {
        bindEpisode((ViewHolder) holder, position);
    }

    protected void bindEpisode(ViewHolder vh, int position) {
        Episode episode = (Episode) getItem(position);
        vh.textTitle.setText(episode.title);
        // The tag is set before setChecked, so if the checked state changes, the listener finds
        // this episode. It then records the value just read from the database, rather than
        // altering the episode the recycled row showed before.
        vh.toggleWatched.setTag(episode);
        vh.toggleWatched.setChecked(watched.isWatched(episode));
    }

    @Override
    protected ItemHolder createViewHolder(ViewGroup parent, int viewType) {
        return createEpisodeHolder(parent, viewType);
    }

    protected ViewHolder createEpisodeHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_episode, null);
        return new ViewHolder(view);
    }

    public void setFilter(String filter) {
        this.filter = StringUtils.normalize(filter);
        applyFilter();
    }

    /**
     * Sorts the caller's list in place by the items' natural order before handing it on, so the
     * caller's list is reordered too. Its items must be mutually Comparable.
     */
    @Override
    public void setItems(List items) {
        Collections.sort(items);
        super.setItems(items);
    }

    class ViewHolder extends ItemHolder implements CompoundButton.OnCheckedChangeListener {

        @Bind(R.id.textTitle)
        TextView textTitle;

        @Bind(R.id.toggleWatched)
        CheckBox toggleWatched;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        @OnCheckedChanged(R.id.toggleWatched)
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Episode episode = (Episode) buttonView.getTag();
            if (episode != null) {
                if (isChecked) {
                    watched.markWatched(episode);
                } else {
                    watched.markUnwatched(episode);
                }
            }
        }
    }
}
