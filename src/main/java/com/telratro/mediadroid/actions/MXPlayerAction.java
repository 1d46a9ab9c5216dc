/*
 * Media action that plays direct or stream videos in MX Player through an MXPlayerHelper built
 * fresh from the current activity on each start.
 */
package com.telratro.mediadroid.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.mediadroid.util.MXPlayerHelper;
import com.telratro.vihosts.models.Video;

public class MXPlayerAction extends MediaAction
{
    @Override
    public int getIcon()
    {
        return R.drawable.ic_mxplayer;
    }

    @Override
    public int getName()
    {
        return R.string.mx_player;
    }

    @Override
    public boolean isAvailable(Context context, Video video)
    {
        // Same availability rule as the other external player actions, so a video that is neither
        // direct nor stream never shows this entry.
        return video.isDirect() || video.isStream();
    }

    @Override
    protected void onStart(FragmentActivity activity, Video video, MdObject mdObject)
    {
        MXPlayerHelper helper = new MXPlayerHelper(activity);
        // Passes the subtitle address along with the URL, unlike the BS and VLC actions; without MX
        // Player installed, the market intent is started instead.
        Intent intent = helper.isInstalled() ? helper.createPlayIntent(video.getPlayableUrl(), video.subtitle) : helper.createMarketIntent();
        // Starts whichever intent was chosen above, the play intent or the market intent.
        ActivityLauncher.start(activity, intent);
    }
}
