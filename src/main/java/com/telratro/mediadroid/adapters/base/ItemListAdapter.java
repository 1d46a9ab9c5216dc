/*
 * Holder adapter over an in-memory list of items, where each position serves as both index and id.
 */
package com.telratro.mediadroid.adapters.base;

import android.content.Context;

import com.telratro.wrapper.adapters.HolderAdapter;
import com.telratro.wrapper.adapters.ItemHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ItemListAdapter<T, VH extends ItemHolder> extends HolderAdapter<VH>
{
    private List<T> items;

    public ItemListAdapter(Context context)
    {
        super(context);
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public T getItem(int position)
    {
        // A position outside 0 to count minus one throws from the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Appends to the current items without clearing them; nothing here notifies the view of the
     * change.
     */
    public void addItems(Collection<? extends T> collection)
    {
        items.addAll(collection);
    }
}
