/*
 * Base for screens built around an LRecyclerView. onCreate asks the subclass for an adapter and
 * registers the fragment as its click listener. onCreateView inflates the subclass view, finds the
 * recycler by id, gives it the subclass layout manager and attaches the adapter. Whether the list
 * or the progress indicator shows is kept in showingRecycler, so it is reapplied whenever the view
 * is recreated. The item click handlers are empty defaults for subclasses.
 */
package com.telratro.mediadroid.fragments.bases;

import android.os.Bundle;
import android.support.v4.app.LwFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telratro.lrecyclerview.LRecyclerView;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.adapters.base.BaseRecyclerAdapter;
import com.telratro.mediadroid.util.AppLog;

public abstract class BaseRecyclerFragment<T extends BaseRecyclerAdapter.BaseViewHolder> extends LwFragment implements BaseRecyclerAdapter.OnItemClickListener<T> {

    private LRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private BaseRecyclerAdapter adapter;

    /**
     * Remembered even while no view exists, and applied without animation in onViewCreated.
     */
    protected boolean showingRecycler = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        layoutManager = createLayoutManager();

        // The view from createView must contain an LRecyclerView with id recyclerView, or the next
        // line throws.
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        attachAdapter();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRecyclerShown(showingRecycler, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.trackFragment(this);
    }

    @Override
    public void onItemClick(View view, T holder) {

    }

    @Override
    public void onItemLongClick(View view, T holder) {

    }

    protected void attachAdapter() {
        setAdapter(adapter);
    }

    /**
     * Does nothing until onCreateView has found the recycler view.
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract BaseRecyclerAdapter createAdapter();
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    public LRecyclerView getLRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        // Returns null until the view has been created.
        return recyclerView == null ? null : recyclerView.getRecyclerView();
    }

    public void setRecyclerShown(boolean shown, boolean animate) {
        showingRecycler = shown;

        if (recyclerView != null) {
            if (shown) {
                recyclerView.showRecycler(animate);
            } else {
                recyclerView.showProgress(animate);
            }
        }
    }

}
