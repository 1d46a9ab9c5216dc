/*
 * Shows download progress as cards. setDownloads replaces the whole list with a copy of the given
 * one and refreshes the view. bindViewHolder turns each DownloadInfo into name, size, percent and
 * speed text, and each row's popup button opens a DownloadPopupMenu for that download. The
 * fragment is kept so that the menu can reach its activity when the button is clicked, which may
 * be well after construction.
 */
package com.telratro.mediadroid.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telratro.dl.models.DownloadInfo;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.adapters.base.CardAdapter;
import com.telratro.wrapper.adapters.ItemHolder;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends CardAdapter<DownloadAdapter.DownloadViewHolder>
{
    private Fragment fragment;
    /**
     * Owned by the adapter: setDownloads copies into it, so later changes to the caller's list
     * don't show until the next call.
     */
    private List<DownloadInfo> downloads;

    public DownloadAdapter(Fragment fragment)
    {
        super(fragment.getActivity());
        this.downloads = new ArrayList<>();
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        return downloads.size();
    }

    public DownloadInfo getDownload(int position)
    {
        return downloads.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getDownload(position);
    }

    @Override
    protected void bindViewHolder(DownloadViewHolder holder, int position)
    {
        DownloadInfo download = getDownload(position);

        // Bytes are divided by 1048576, the number of bytes in a mebibyte, and shown with one
        // decimal. For example, 5242880 of 20971520 bytes at progress 25 reads "5.0 MB / 20.0 MB
        // (25%)".
        String progress = String.format("%.1f MB / %.1f MB (%d%%)",
                download.currentBytes / 1048576f,
                download.totalBytes / 1048576f,
                download.progress);

        // Speed is shown as the raw integer with a kb/s label, with no scaling applied here.
        String speed = String.format("%d kb/s", download.speed);

        holder.nameText.setText(download.getName());
        holder.progressText.setText(progress);
        holder.speedText.setText(speed);
        holder.progressBar.setProgress(download.progress);

        // Paused rows show the pause icon and hide the speed with INVISIBLE, which keeps its space
        // so the layout does not shift. Running rows remove the icon with GONE. Both branches set
        // both views, which recycled rows rely on.
        if(download.isPaused())
        {
            holder.pauseIcon.setVisibility(View.VISIBLE);
            holder.speedText.setVisibility(View.INVISIBLE);
        }

        else
        {
            holder.pauseIcon.setVisibility(View.GONE);
            holder.speedText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected DownloadViewHolder createViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = inflater.inflate(R.layout.item_download, null);
        return new DownloadViewHolder(view);
    }

    public void setDownloads(List<DownloadInfo> downloads)
    {
        this.downloads.clear();
        this.downloads.addAll(downloads);
        notifyDataSetChanged();
    }

    class DownloadViewHolder extends ItemHolder implements View.OnClickListener
    {
        ImageView popupButton;
        ImageView pauseIcon;
        ProgressBar progressBar;
        TextView nameText;
        TextView progressText;
        TextView speedText;

        public DownloadViewHolder(View itemView)
        {
            super(itemView);

            popupButton = itemView.findViewById(R.id.buttonPopup);
            pauseIcon = itemView.findViewById(R.id.iconPause);
            progressBar = itemView.findViewById(R.id.progressBar);
            nameText = itemView.findViewById(R.id.textName);
            progressText = itemView.findViewById(R.id.textProgress);
            speedText = itemView.findViewById(R.id.textSpeed);

            popupButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            int position = getPosition();
            DownloadInfo download = getDownload(position);
            new DownloadPopupMenu(fragment, download, view).show();
        }
    }
}
