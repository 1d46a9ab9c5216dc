/*
 * Base for RecyclerView adapters that share a context, an inflater and one optional click
 * listener. Each holder registers itself for click and long click on its whole item view and
 * passes itself, cast to the adapter's holder type, to the listener. With no listener set, clicks
 * do nothing.
 */
package com.telratro.mediadroid.adapters.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseRecyclerAdapter<T extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter<T>
{
    protected Context context;
    protected LayoutInflater inflater;
    protected OnItemClickListener<T> listener;

    public BaseRecyclerAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an item's id changes when items are inserted or removed before it.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener)
    {
        this.listener = listener;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        private T item;

        public BaseViewHolder(View itemView)
        {
            super(itemView);
            // The holder is its own item: subclasses must be of type T for this unchecked cast to
            // hold.
            item = (T) this;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if(listener != null)
            {
                listener.onItemClick(view, item);
            }
        }

        @Override
        public boolean onLongClick(View view)
        {
            if(listener != null)
            {
                listener.onItemLongClick(view, item);
            }

            // Long clicks are always consumed, with or without a listener, so no normal click
            // follows them.
            return true;
        }
    }

    public interface OnItemClickListener<T>
    {
        void onItemClick(View view, T item);

        void onItemLongClick(View view, T item);
    }
}
