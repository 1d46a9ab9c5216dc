/*
 * Holder adapter whose rows are item views wrapped in a card container inflated from item_card.
 */
package com.telratro.mediadroid.adapters.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telratro.mediadroid.R;
import com.telratro.wrapper.adapters.HolderAdapter;
import com.telratro.wrapper.adapters.ItemHolder;

public abstract class CardAdapter<VH extends ItemHolder> extends HolderAdapter<VH>
{
    public CardAdapter(Context context)
    {
        super(context);
    }

    // Wraps the item view in a card container, reusing both when possible
    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewGroup cardView = (ViewGroup) view;

        if(cardView == null)
        {
            cardView = (ViewGroup) createCardView(position);
        }

        // The card's first child is handed to the base adapter as the view to recycle; it is null
        // when the card has no child. If the base returns a different view, the card's children
        // are replaced by it; otherwise the card is left as it is.
        View contentView = cardView.getChildAt(0);
        View itemView = super.getView(position, contentView, cardView);

        if(contentView != itemView)
        {
            cardView.removeAllViews();
            cardView.addView(itemView);
        }

        return cardView;
    }

    protected View createCardView(int position)
    {
        return inflater.inflate(R.layout.item_card, null);
    }
}
