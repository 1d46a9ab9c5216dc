/*
 * Media action that hands direct or stream videos to BSPlayer through BSPlayerHelper, or sends the
 * user to the market listing when that player is missing.
 */
package com.telratro.mediadroid.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.mediadroid.util.BSPlayerHelper;
import com.telratro.vihosts.models.Video;

public class BSPlayerAction extends MediaAction
{
    @Override
    public int getIcon()
    {
        return R.drawable.ic_bsplayer;
    }

    @Override
    public int getName()
    {
        return R.string.bs_player;
    }

    @Override
    public boolean isAvailable(Context context, Video video)
    {
        return video.isDirect() || video.isStream();
    }

    @Override
    protected void onStart(FragmentActivity activity, Video video, MdObject mdObject)
    {
        BSPlayerHelper helper = new BSPlayerHelper(activity);
        // Only the playable URL is passed, so no subtitle reaches BSPlayer. The choice between
        // playing and installing is made again on every start, so a newly installed player is used
        // on the next tap.
        Intent intent = helper.isInstalled() ? helper.createPlayIntent(video.getPlayableUrl()) : helper.createMarketIntent();
        ActivityLauncher.start(activity, intent);
    }
}
