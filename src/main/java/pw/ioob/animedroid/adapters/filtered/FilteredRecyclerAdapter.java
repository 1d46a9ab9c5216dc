package pw.ioob.animedroid.adapters.filtered;

import android.support.v4.app.Fragment;

import com.telratro.mediadroid.adapters.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter that shows the items matchesItem accepts.
 */
public abstract class FilteredRecyclerAdapter<T extends BaseRecyclerAdapter.BaseViewHolder> extends BaseRecyclerAdapter<T> {

    private final List<Object> items = new ArrayList<>();
    private final List<Object> shown = new ArrayList<>();

    public FilteredRecyclerAdapter(Fragment fragment) {
        super(fragment.getActivity());
    }

    protected abstract boolean matchesItem(Object item);

    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public void addItems(List<?> newItems) {
        items.addAll(newItems);
        applyFilter();
    }

    public void replaceItems(List<?> newItems) {
        items.clear();
        addItems(newItems);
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
