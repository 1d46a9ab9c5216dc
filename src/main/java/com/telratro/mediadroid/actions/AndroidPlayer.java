/*
 * Media action that opens the app's own PlayerActivity for videos marked direct or stream, handing
 * over the entry and the video as intent extras named "entry" and "video".
 */
package com.telratro.mediadroid.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.activities.PlayerActivity;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

public class AndroidPlayer extends MediaAction
{
    @Override
    public int getIcon()
    {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName()
    {
        return R.string.android_player;
    }

    @Override
    public boolean isAvailable(Context context, Video video)
    {
        return video.isDirect() || video.isStream();
    }

    @Override
    protected void onStart(FragmentActivity activity, Video video, MdObject mdObject)
    {
        Intent intent = new Intent();
        intent.setClass(activity, PlayerActivity.class);
        // These extra keys must match what PlayerActivity reads. Both objects travel inside the
        // intent, so MdObject and Video have to be serializable or parcelable for putExtra to
        // accept them.
        intent.putExtra("entry", mdObject);
        intent.putExtra("video", video);

        ActivityLauncher.start(activity, intent);
    }
}
