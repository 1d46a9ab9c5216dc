package com.telratro.mediadroid.actions.interfaces;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.telratro.ads.InterstitialController;
import com.telratro.mediadroid.activities.main.MdMainActivity;
import com.telratro.mediadroid.models.MdObject;
import com.telratro.mediadroid.util.AppLog;
import com.telratro.vihosts.models.Video;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Base for menu actions on a video. start() may show an interstitial ad first and runs onStart
 * only after the ad is closed or fails.
 */
public abstract class MediaAction {

    /**
     * @return El recurso de la imagen.
     */
    public abstract int getIcon();

    /**
     * @return La id de la cadena de texto de la acción.
     */
    public abstract int getName();

    /**
     * Called once per start(): either right away, or from the ad callback after the ad ends.
     */
    protected abstract void onStart(FragmentActivity activity, Video video, MdObject mediaObject);

    /**
     * @return true cuando el media action está disponible, false en caso
     * contrario.
     */
    public boolean isAvailable(Context context, Video video){
        // Actions are available by default. Subclasses return false to hide themselves for a given
        // video.
        return true;
    }

    /**
     * Obtiene el anuncio intersticial.
     *
     * @param activity La actividad que realizará la operación.
     * @return El anuncio intersticial, si existe.
     */
    protected InterstitialController getInterstitial(Activity activity){
        // Only MdMainActivity holds an interstitial, so any other activity gets null and the
        // action runs with no ad.
        if (activity instanceof MdMainActivity){
            MdMainActivity mainActivity = (MdMainActivity) activity;
            return mainActivity.getInterstitial();
        }

        return null;
    }

    public final void start(FragmentActivity activity, Video video, MdObject mediaObject){
        // The action is logged under its class simple name, whether or not an ad is shown.
        AppLog.sendEvent("Action", getClass().getSimpleName());

        // Comprobar si existe anuncio intersticial.
        InterstitialController interstitial = getInterstitial(activity);
        // A controller that exists but isn't ready is treated the same as having no ad.
        boolean adAvailable = interstitial != null && interstitial.isReady();
        if (!adAvailable){
            onStart(activity, video, mediaObject);
            return;
        }

        // Mostrar anuncio, y cuando se cierre continuar con la acción.
        interstitial.show(new InterstitialCallback(interstitial, video, mediaObject));
    }

    /**
     * Callback para controlar el chupinazo del anuncio intersticial, y poder
     * continuar con la acción cuando se cierra el anuncio.
     */
    private class InterstitialCallback implements MoPubInterstitial.InterstitialAdListener {
        private InterstitialController interstitial;
        private Video video;
        private MdObject mediaObject;

        public InterstitialCallback(InterstitialController interstitial, Video video, MdObject mediaObject) {
            this.mediaObject = mediaObject;
            this.interstitial = interstitial;
            this.video = video;
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            // A failed ad must still continue the action, or the user's tap would do nothing.
            proceed();
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            // Closing the ad is the normal path to continue the action.
            proceed();
        }

        private void proceed(){
            // The ad's activity is read before refresh(). The cast below needs that activity to be
            // a FragmentActivity.
            MoPubInterstitial mopubInterstitial = interstitial.getMoPubInterstitial();
            // Asks for the next ad so a later action can show one.
            interstitial.refresh();

            FragmentActivity activity = (FragmentActivity) mopubInterstitial.getActivity();
            // Runs on the activity stored in the ad, not on the one passed to start().
            MediaAction.this.onStart(activity, video, mediaObject);
        }
    }

}
