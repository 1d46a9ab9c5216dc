/*
 * Filters and binds media entries in a recycler list, with a favorite toggle per row that writes
 * straight to the favorites database. setFilter normalizes the text and calls applyFilter, and
 * matchesItem, overridden from the filtering base class, tests an entry's sort key against it.
 * Binding fills the title, checked state and poster. The ViewHolder listener then adds or removes
 * the bound entry from favorites when the toggle changes.
 */
package pw.ioob.animedroid.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.telratro.mediadroid.adapters.base.BaseRecyclerAdapter;
import com.telratro.mediadroid.loader.ImageLoader;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.util.StringUtils;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.adapters.filtered.FilteredRecyclerAdapter;
import pw.ioob.animedroid.database.FavoritesDatabase;

public class EntryAdapter extends FilteredRecyclerAdapter {

    /**
     * Normalized filter text; null or empty lets every entry through.
     */
    protected String filter;

    protected FavoritesDatabase favorites;

    protected ImageLoader imageLoader;

    public EntryAdapter(Fragment fragment) {
        super(fragment);
        favorites = FavoritesDatabase.getInstance(context);
        imageLoader = new ImageLoader(context);
    }

    @Override
    protected boolean matchesItem(Object object) {
        return matchesFilter((MdEntry) object);
    }

    /**
     * An entry passes when no filter is set or when its sort key contains the filter as a
     * substring. For example, filter "ab" passes sort key "xaby" and rejects "xay".
     */
    protected boolean matchesFilter(MdEntry entry) {
        String sortKey = entry.getSortKey();
        if (TextUtils.isEmpty(filter)) {
            return true;
        } else {
            return sortKey.contains(filter);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindEntry((ViewHolder) vh, position);
    }

    public void bindEntry(ViewHolder vh, int position) {
        MdEntry entry = (MdEntry) getItem(position);

        // Detach the entry first so setChecked below does not trigger a favorite change
        vh.entry = null;
        vh.textTitle.setText(entry.title);
        vh.toggleFavorite.setChecked(favorites.isFavorite(entry));
        imageLoader.load(vh.imagePoster, entry.image);
        // Assigned only after setChecked has run, so toggles the user makes later are applied to
        // this entry.
        vh.entry = entry;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntryHolder(parent, viewType);
    }

    public ViewHolder createEntryHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_entry, null);
        return new ViewHolder(view);
    }

    /**
     * Normalizes the text before storing it so matchesFilter compares like with like, then
     * reapplies the filter to the items.
     */
    public void setFilter(String filter) {
        this.filter = StringUtils.normalize(filter);
        applyFilter();
    }

    public class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder implements CompoundButton.OnCheckedChangeListener {
        @Bind(R.id.imagePoster)
        ImageView imagePoster;

        @Bind(R.id.textTitle)
        TextView textTitle;

        @Bind(R.id.toggleFavorite)
        ToggleButton toggleFavorite;

        public MdEntry entry;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Ignores changes while entry is null, which bindEntry uses to keep its own setChecked
         * from writing to the database. Otherwise checking adds the entry to favorites and
         * unchecking removes it.
         */
        @Override
        @OnCheckedChanged(R.id.toggleFavorite)
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (entry != null) {
                if (isChecked) {
                    favorites.add(entry);
                } else {
                    favorites.remove(entry);
                }
            }
        }
    }
}
