package pw.ioob.animedroid.adapters.filtered;

import android.support.v4.app.Fragment;

import com.telratro.wrapper.adapters.HolderAdapter;
import com.telratro.wrapper.adapters.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows the items matchesItem accepts.
 */
public abstract class FilteredListAdapter<VH extends ItemHolder> extends HolderAdapter<VH> {

    private final List<Object> items = new ArrayList<>();
    private final List<Object> shown = new ArrayList<>();

    public FilteredListAdapter(Fragment fragment) {
        super(fragment.getActivity());
    }

    protected abstract boolean matchesItem(Object item);

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        applyFilter();
    }

    public void applyFilter() {
        shown.clear();
        for (Object item : items) {
            if (matchesItem(item)) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }
}
