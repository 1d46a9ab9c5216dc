/*
 * Turns a Link into playback. Video links open at once; other links go through a link loader
 * behind a cancellable loading dialog. The loader's result comes back through onLoaded: a Video is
 * launched directly, and anything else is treated as a URL and handed to the VideoResolver, which
 * runs the host lookup. Cancelling the dialog sets the cancelled flag, dismisses the dialog and
 * finishes the link loader, so a result that arrives later is dropped.
 */
package com.telratro.mediadroid.loader;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.dialogs.TaskDialog;
import com.telratro.mediadroid.helpers.ActivityLauncher;
import com.telratro.mediadroid.loader.base.AbstractLinkLoader;
import com.telratro.mediadroid.loader.base.FragmentHelper;
import com.telratro.mediadroid.loader.base.VideoResolver;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.VideoLink;
import com.telratro.vihosts.models.Video;

public class DialogLinkLoader extends FragmentHelper
        implements DialogInterface.OnCancelListener, AbstractLinkLoader.LinkLoaderListener {

    protected TaskDialog dialog;
    protected VideoResolver videoResolver;
    protected AbstractLinkLoader linkLoader;

    public DialogLinkLoader(Fragment fragment, AbstractLinkLoader linkLoader, VideoResolver videoResolver) {
        super(fragment);

        this.videoResolver = videoResolver;
        this.linkLoader = linkLoader;
        // Registering as the listener is what routes each delivery from the loader back to
        // onLoaded.
        this.linkLoader.setListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel();
    }

    @Override
    public void onLoaded(AbstractLinkLoader linkLoader, Link link, Object results) {
        Context context = getContext();
        // The dialog is dismissed before the alive check so that it closes even when the fragment
        // has gone away or the load was cancelled.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        if (!isAlive()) {
            return;
        }
        if (results == null) {
            Toast.makeText(context, R.string.link_not_loaded, Toast.LENGTH_LONG).show();
        } else {
            handleResult(link, results);
        }
    }

    protected void handleResult(Link link, Object results) {
        if (results instanceof Video) {
            openVideo(link, (Video) results);
        } else {
            // Any result that is not a Video is used through its string form, and resolution then
            // continues asynchronously in the resolver.
            String targetUrl = results.toString();
            videoResolver.resolveUrl(targetUrl);
        }
    }

    protected void showDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        dialog = TaskDialog.newInstanceFromResources(getContext(), 0, R.string.loading_link);
        dialog.setCancelListener(this);
        dialog.showAllowingStateLoss(fragmentManager);
    }

    protected void openVideo(Link link, Video video) {
        FragmentActivity activity = fragment.getActivity();
        if (!isAlive()) {
            return;
        }
        ActivityLauncher.launch(activity, video, link);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        // Marking the loader finished makes its deliver ignore any result that still arrives.
        linkLoader.finish();
    }

    public void load(Link link) {
        if (link instanceof VideoLink) {
            openVideo(link, link.toVideo());
        } else {
            // The dialog has to exist before load starts, because a loader such as
            // SimpleLinkLoader delivers synchronously and onLoaded then dismisses the dialog.
            showDialog();
            linkLoader.load(link);
        }
    }

    /**
     * Defaults to a RefererLinkLoader, which copies the link's file name onto the resolved videos.
     */
    public static void start(Fragment fragment, Link link) {
        VideoResolver resolver = new RefererLinkLoader(fragment, link);
        start(fragment, link, resolver);
    }

    public static void start(Fragment fragment, Link link, VideoResolver resolver) {
        // The link's provider chooses the loader that extracts the result.
        AbstractLinkLoader linkLoader = link.getProvider().createLinkLoader(fragment);
        start(fragment, link, linkLoader, resolver);
    }

    public static void start(Fragment fragment, Link link, AbstractLinkLoader linkLoader, VideoResolver resolver) {
        DialogLinkLoader dialogLinkLoader = new DialogLinkLoader(fragment, linkLoader, resolver);
        dialogLinkLoader.load(link);
    }
}
