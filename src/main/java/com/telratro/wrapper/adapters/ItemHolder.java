package com.telratro.wrapper.adapters;

import android.view.View;

/**
 * The views of one row of a HolderAdapter.
 */
public class ItemHolder {

    public final View itemView;
    int position;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The position the row was last bound to.
     */
    public int getPosition() {
        return position;
    }
}
