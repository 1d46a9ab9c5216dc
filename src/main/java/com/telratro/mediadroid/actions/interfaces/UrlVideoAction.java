/*
 * Turns a resolved cast URL into an action run: onUrlReady passes the activity and media object
 * stored at construction, with a fresh video, to the subclass's perform.
 */
package com.telratro.mediadroid.actions.interfaces;

import android.support.v4.app.FragmentActivity;

import com.telratro.mediadroid.cast.services.CastServiceClient;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.models.Video;

public abstract class UrlVideoAction implements CastServiceClient.CastListener {

    private FragmentActivity activity;
    private MdObject mediaObject;

    public UrlVideoAction(FragmentActivity activity, MdObject mediaObject) {
        this.activity = activity;
        this.mediaObject = mediaObject;
    }

    @Override
    public void onUrlReady(Video video, String url){
        // A new Video is built rather than the given one being edited, so only the resolved URL
        // and the referer are set on what perform receives.
        Video copy = new Video();
        copy.playableUrl = url;
        copy.referer = video.referer;

        perform(activity, copy, mediaObject);
    }

    protected abstract void perform(FragmentActivity activity, Video video, MdObject mediaObject);

}
