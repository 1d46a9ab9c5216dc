/*
 * Resolves a page URL into playable videos for an entry. resolveUrl picks a host resolver for the
 * URL, shows a cancellable progress dialog and starts the resolver. The resolver reports back
 * through onResult, which dismisses the dialog and, if the fragment is still alive, either shows
 * an error toast or hands the videos to handleVideos. Cancelling the dialog cancels the host
 * resolver and marks this helper cancelled, so a later result is ignored. Subclasses can change
 * how videos are handled, how the referrer is chosen and how the resolver is created.
 */
package com.telratro.mediadroid.loader.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.dialogs.ChooserDialog;
import com.telratro.mediadroid.dialogs.TaskDialog;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.vihosts.DefaultHostResolver;
import com.telratro.vihosts.HostResolvers;
import com.telratro.vihosts.base.HostResolver;
import com.telratro.vihosts.base.ResolveListener;
import com.telratro.vihosts.models.Video;
import com.telratro.vihosts.models.VideoResult;

import java.util.Iterator;
import java.util.List;

public class VideoResolver<Entry extends MdObject> extends FragmentHelper
        implements DialogInterface.OnCancelListener, ResolveListener {

    private TaskDialog dialog;
    private Entry entry;
    protected HostResolver resolver;

    public VideoResolver(Fragment fragment, Entry entry) {
        super(fragment);
        this.entry = entry;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (resolver != null) {
            resolver.cancel();
        }
        cancel();
    }

    /**
     * Removes, in place, videos whose playable address is null, empty or "null" in any case, and
     * returns how many remain. The list must support removal.
     */
    protected int removeInvalid(List<Video> videos) {
        Iterator<Video> iterator = videos.iterator();
        while (iterator.hasNext()) {
            Video video = iterator.next();
            String url = video.getPlayableUrl();
            if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("null")) {
                iterator.remove();
            }
        }
        return videos.size();
    }

    protected void handleVideos(List<Video> videos) {
        FragmentActivity activity = fragment.getActivity();
        int size = removeInvalid(videos);
        // No remaining video shows an error, several open a chooser, and exactly one is launched
        // directly.
        if (size == 0) {
            Toast.makeText(activity, R.string.video_not_retrieved, Toast.LENGTH_LONG).show();
        } else if (size > 1) {
            ChooserDialog.showDialog(activity, videos, entry);
        } else {
            Video video = videos.get(0);
            ActivityLauncher.launch(activity, video, entry);
        }
    }

    @Override
    public void onResult(VideoResult videoResult, String targetUrl, String referrer) {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        // The dialog is dismissed before this check so it closes even when the result is dropped.
        // A null result is ignored without a message.
        if (!isAlive() || videoResult == null) {
            return;
        }
        if (videoResult.isFailed()) {
            Context context = getContext();
            Toast.makeText(context, R.string.video_not_retrieved, Toast.LENGTH_LONG).show();
        } else {
            List<Video> videos = videoResult.getVideos();
            handleVideos(videos);
        }
    }

    protected HostResolver createResolver(String targetUrl) throws Exception {
        HostResolver resolver;
        try {
            // A lookup failure for the URL falls back to the default resolver instead of failing
            // the whole resolution.
            resolver = HostResolvers.forUrl(targetUrl);
        } catch (Exception e) {
            resolver = new DefaultHostResolver();
        }
        return resolver;
    }

    protected Entry getEntry() {
        return entry;
    }

    protected String buildProgressMessage(HostResolver resolver) {
        final String extra = getString(R.string.retrieving_video);
        int messageId = resolver.getMessageId();
        if (messageId > 0) {
            // The message is the resolver's own text, a blank line, then the common retrieving
            // text.
            return getString(messageId) + "\n\n" + extra;
        }
        return extra;
    }

    protected String getReferrer(String targetUrl) {
        // The target URL is not used here, so every URL resolved for this entry gets the entry's
        // subtitle as referrer.
        return entry.subtitle;
    }

    protected void showProgress(HostResolver resolver) {
        FragmentManager fragmentManager = getFragmentManager();
        dialog = TaskDialog.newInstance(null, buildProgressMessage(resolver));
        dialog.setCancelListener(this);
        dialog.show(fragmentManager);
    }

    public void resolveUrl(String targetUrl) {
        String referrer = getReferrer(targetUrl);
        try {
            resolver = createResolver(targetUrl);
            // Fragment and listener are set before start so that a result can reach onResult.
            resolver.setFragment(fragment);
            resolver.setListener(this);
            showProgress(resolver);
            resolver.start(targetUrl, referrer);
        } catch (Exception e) {
            // Any exception while setting up or starting is reported through the same onResult
            // path, with a VideoResult built from false, so there is a single route for outcomes.
            onResult(new VideoResult(false), targetUrl, referrer);
        }
    }
}
