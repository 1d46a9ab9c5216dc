/*
 * Lists media actions as rows of icon and name, built from the item_action layout. The video
 * constructor asks ActionRegistry for the actions available to that video, so the registry must
 * already be loaded or the list comes out empty. The list constructor takes any prepared list of
 * actions.
 */
package com.telratro.mediadroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.ActionRegistry;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.adapters.base.ItemListAdapter;
import com.telratro.vihosts.models.Video;
import com.telratro.wrapper.adapters.ItemHolder;

import java.util.List;

public class ActionListAdapter extends ItemListAdapter<MediaAction, ActionListAdapter.ActionViewHolder>
{
    public ActionListAdapter(Context context, Video video)
    {
        this(context, ActionRegistry.getAvailableActions(context, video));
    }

    public ActionListAdapter(Context context, List<MediaAction> actions)
    {
        super(context);
        addItems(actions);
    }

    @Override
    protected void bindViewHolder(ActionViewHolder holder, int position)
    {
        MediaAction action = getItem(position);
        holder.icon.setImageResource(action.getIcon());
        // getName returns a string resource id, so this uses the setText(int) overload, which
        // looks up the text rather than showing a number.
        holder.name.setText(action.getName());
    }

    @Override
    protected ActionViewHolder createViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_action, null);
        return new ActionViewHolder(view);
    }

    class ActionViewHolder extends ItemHolder
    {
        ImageView icon;
        TextView name;

        public ActionViewHolder(View itemView)
        {
            super(itemView);

            // The layout must use the framework ids icon1 and text1, or these lookups return null
            // and binding throws.
            icon = itemView.findViewById(android.R.id.icon1);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
