/*
 * Media action that sends direct or stream videos to VLC through VLCPlayerHelper, falling back to
 * the market intent when VLC is not installed.
 */
package com.telratro.mediadroid.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.mediadroid.util.VLCPlayerHelper;
import com.telratro.vihosts.models.Video;

public class VLCPlayerAction extends MediaAction
{
    @Override
    public int getIcon()
    {
        return R.drawable.ic_vlc;
    }

    @Override
    public int getName()
    {
        return R.string.vlc_player;
    }

    @Override
    public boolean isAvailable(Context context, Video video)
    {
        return video.isDirect() || video.isStream();
    }

    @Override
    protected void onStart(FragmentActivity activity, Video video, MdObject mdObject)
    {
        VLCPlayerHelper helper = new VLCPlayerHelper(activity);
        // Only the playable URL is handed over. The installed check runs on each start, so the
        // result reflects the device state at the moment of the tap.
        Intent intent = helper.isInstalled() ? helper.createPlayIntent(video.getPlayableUrl()) : helper.createMarketIntent();
        ActivityLauncher.start(activity, intent);
    }
}
