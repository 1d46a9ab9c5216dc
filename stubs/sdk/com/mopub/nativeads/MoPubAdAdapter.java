package com.mopub.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

/**
 * Stand-in for the MoPub SDK (not served by any registry): an adapter that would place native ads
 * among the rows of another. No ad is ever served, so it passes the wrapped adapter through
 * untouched.
 */
public class MoPubAdAdapter extends BaseAdapter {

    private final Adapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public MoPubAdAdapter(Context context, Adapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
    }

    public void registerViewBinder(ViewBinder viewBinder) {
    }

    public void loadAds(String adUnitId) {
    }

    public void clearAds() {
    }

    public void destroy() {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
