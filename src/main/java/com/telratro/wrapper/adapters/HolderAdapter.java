package com.telratro.wrapper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are kept by holders: a row view is made once with its holder, kept as
 * the view's tag, and bound again when the view is reused.
 */
public abstract class HolderAdapter<VH extends ItemHolder> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    public HolderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.position = position;
        bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract void bindViewHolder(VH holder, int position);

    protected abstract VH createViewHolder(ViewGroup parent, int viewType);
}
