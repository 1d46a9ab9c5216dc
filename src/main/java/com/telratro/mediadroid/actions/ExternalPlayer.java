/*
 * Media action that lets the user pick any installed app able to view the video, by wrapping an
 * ACTION_VIEW intent in a system chooser titled with the play_video string.
 */
package com.telratro.mediadroid.actions;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

public class ExternalPlayer extends MediaAction
{
    @Override
    public int getIcon()
    {
        return R.drawable.ic_action_external;
    }

    @Override
    public int getName()
    {
        return R.string.external_player;
    }

    @Override
    protected void onStart(FragmentActivity activity, Video video, MdObject mdObject)
    {
        Intent intent = new Intent();
        Uri videoUrl = video.getPlayableUri();
        String title = activity.getString(R.string.play_video);

        intent.setAction(Intent.ACTION_VIEW);
        // The wildcard video type lets any video-capable app match. The chooser shows the picker
        // every time rather than going straight to a remembered default app.
        intent.setDataAndType(videoUrl, "video/*");

        intent = Intent.createChooser(intent, title);
        ActivityLauncher.start(activity, intent);
    }
}
