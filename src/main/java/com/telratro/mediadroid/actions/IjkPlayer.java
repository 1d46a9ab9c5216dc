/*
 * Media action that opens IjkPlayerActivity with the entry and the video as extras, in the same
 * way as the Android player action but backed by a different activity.
 */
package com.telratro.mediadroid.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.activities.IjkPlayerActivity;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.mediadroid.util.IjkPlayerHelper;
import com.telratro.vihosts.models.Video;

public class IjkPlayer extends MediaAction
{
    @Override
    public int getIcon()
    {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName()
    {
        return R.string.native_player;
    }

    @Override
    public boolean isAvailable(Context context, Video video)
    {
        // Availability ignores the video entirely: the action is offered for any video, direct,
        // stream or otherwise, on every device whose CPU IjkPlayerHelper does not report as MIPS.
        return !IjkPlayerHelper.isMipsCpu();
    }

    @Override
    protected void onStart(FragmentActivity activity, Video video, MdObject mdObject)
    {
        Intent intent = new Intent();
        intent.setClass(activity, IjkPlayerActivity.class);
        intent.putExtra("entry", mdObject);
        intent.putExtra("video", video);

        ActivityLauncher.start(activity, intent);
    }
}
