/*
 * Shows database entries as title-only rows using the parent's filtering, swapping in its own
 * layout. onCreateViewHolder and onBindViewHolder route through createEntryHolder and bindEntry,
 * so the overrides here replace the parent's layout and binding.
 */
package pw.ioob.animedroid.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telratro.mediadroid.models.MdEntry;

import pw.ioob.animedroid.R;

public class DbEntryAdapter extends EntryAdapter {

    public DbEntryAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindEntry((ViewHolder) vh, position);
    }

    @Override
    public void bindEntry(ViewHolder vh, int position) {
        MdEntry entry = (MdEntry) getItem(position);
        vh.textTitle.setText(entry.title);
        // Unlike the parent, nothing here calls setChecked, so the entry can be assigned without
        // clearing it first.
        vh.entry = entry;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntryHolder(parent, viewType);
    }

    @Override
    public ViewHolder createEntryHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_db_entry, null);
        return new ViewHolder(view);
    }
}
