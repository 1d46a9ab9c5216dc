/*
 * Media action, offered only for direct videos, that starts a download through a DownloadCanceller
 * bound to the current activity.
 */
package com.telratro.mediadroid.actions;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.helpers.DownloadCanceller;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

public class DownloadAction extends MediaAction
{
    @Override
    public int getIcon()
    {
        return R.drawable.ic_action_download;
    }

    @Override
    public int getName()
    {
        return R.string.download;
    }

    @Override
    public boolean isAvailable(Context context, Video video)
    {
        // Stream videos are excluded here, unlike in the player actions, so the download option
        // never appears for them.
        return video.isDirect();
    }

    @Override
    protected void onStart(FragmentActivity activity, Video video, MdObject mdObject)
    {
        new DownloadCanceller(activity).start(video);
    }
}
