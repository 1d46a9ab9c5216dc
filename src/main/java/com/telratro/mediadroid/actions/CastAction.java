package com.telratro.mediadroid.actions;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.cast.MediaInfo;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.mediadroid.actions.interfaces.UrlVideoAction;
import com.telratro.mediadroid.cast.CastHelper;
import com.telratro.mediadroid.cast.CastUrls;
import com.telratro.mediadroid.cast.MimeTypes;
import com.telratro.mediadroid.cast.StreamTypes;
import com.telratro.mediadroid.cast.services.CastLocalService;
import com.telratro.mediadroid.cast.services.CastReaderService;
import com.telratro.mediadroid.cast.services.CastServiceClient;
import com.telratro.mediadroid.cast.services.CastTranscodeService;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

/**
 * Plays on the cast device: a cast service serves the video on this device's address and the
 * device is sent that address.
 */
public class CastAction extends MediaAction
{
    @Override
    public int getIcon()
    {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName()
    {
        return R.string.cast;
    }

    @Override
    public boolean isAvailable(Context context, Video video)
    {
        // Offered while a cast device is connected, for videos the services can read.
        return video.isDirect() && CastHelper.isCasting();
    }

    @Override
    protected void onStart(FragmentActivity activity, Video video, MdObject mdObject)
    {
        // Files of this device are served as they are; remote videos are relayed, and transcoded
        // when the cast device cannot play their format.
        String url = video.getPlayableUrl();
        Class<?> service = !CastUrls.isHttpUrl(url) ? CastLocalService.class
                : CastUrls.isDirectPlayable(url) ? CastReaderService.class : CastTranscodeService.class;

        CastServiceClient client = new CastServiceClient(service);
        client.setListener(new CastUrlAction(activity, mdObject));
        client.startAndBind(activity, video);
    }

    /**
     * Sends the address the service serves the video at to the cast device.
     */
    static class CastUrlAction extends UrlVideoAction
    {
        CastUrlAction(FragmentActivity activity, MdObject mediaObject)
        {
            super(activity, mediaObject);
        }

        @Override
        protected void perform(FragmentActivity activity, Video video, MdObject mediaObject)
        {
            String url = video.getPlayableUrl();
            MediaInfo mediaInfo = new MediaInfo.Builder(url)
                    .setContentType(MimeTypes.getMimeType(url))
                    .setStreamType(StreamTypes.getStreamType(url))
                    .build();
            CastHelper.castMedia(activity, mediaInfo);
        }
    }
}
