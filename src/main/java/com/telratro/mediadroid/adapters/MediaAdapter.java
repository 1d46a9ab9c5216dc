/*
 * RecyclerView adapter for local media items. setMedia copies a new list in and refreshes the
 * view. Each bind fills in duration and title and starts an image load into the row's thumbnail.
 * The bound Media is stored on the holder, so a click listener registered on the base adapter
 * receives a holder from which the item can be read.
 */
package com.telratro.mediadroid.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.adapters.base.BaseRecyclerAdapter;
import com.telratro.mediadroid.loader.ImageLoader;
import com.telratro.mediadroid.models.Media;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends BaseRecyclerAdapter<MediaAdapter.MediaViewHolder>
{
    /**
     * Owned copy, replaced wholesale by setMedia.
     */
    private List<Media> media;

    public MediaAdapter(Fragment fragment)
    {
        super(fragment.getActivity());
        media = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position)
    {
        Media item = media.get(position);
        // Set on every bind, so a recycled holder always points at the item it now shows rather
        // than a previous one.
        holder.media = item;
        holder.durationText.setText(item.getDurationText());
        holder.titleText.setText(item.title);
        // A new ImageLoader is created on every bind, and it loads from the item's subtitle field.
        new ImageLoader(context).load(holder.imageView, item.subtitle);
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = inflater.inflate(R.layout.item_local, null);
        return new MediaViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return media.size();
    }

    public void setMedia(List<Media> media)
    {
        this.media.clear();
        this.media.addAll(media);
        notifyDataSetChanged();
    }

    public class MediaViewHolder extends BaseViewHolder
    {
        ImageView imageView;
        TextView durationText;
        TextView titleText;
        public Media media;

        public MediaViewHolder(View itemView)
        {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageVideo);
            durationText = itemView.findViewById(R.id.textDuration);
            titleText = itemView.findViewById(R.id.textTitle);
        }
    }
}
