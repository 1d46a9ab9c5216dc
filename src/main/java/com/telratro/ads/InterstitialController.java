/*
 * Acts as the interstitial's only listener and passes each event on to the stored listener. A load
 * posts this object as a delayed main-thread task. If the ad has neither loaded nor failed by
 * then, that task reports a timeout failure. The loading flag lets only the first of the real
 * result and the timeout reach the listener. The shown flag follows the ad's shown and dismissed
 * events.
 */
package com.telratro.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * One interstitial ad: loaded with a timeout, shown when ready, and refreshed for the next time.
 * The listener of the last load or show call gets the ad's events.
 */
public class InterstitialController implements MoPubInterstitial.InterstitialAdListener, Runnable {

    private final MoPubInterstitial interstitial;
    /**
     * Bound to the main looper, so the timeout runs on the main thread whatever thread called
     * load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MoPubInterstitial.InterstitialAdListener listener;
    /**
     * In milliseconds; zero or less means load posts no timeout task.
     */
    private int timeout = 0;
    /**
     * True from load until the first loaded, failed or timeout outcome; that outcome clears it, so
     * any later outcome is dropped.
     */
    private boolean loading = false;
    private boolean shown = false;

    public InterstitialController(Activity activity, String adUnitId) {
        interstitial = new MoPubInterstitial(activity, adUnitId);
        interstitial.setInterstitialAdListener(this);
    }

    /**
     * A controller that starts loading its first ad at once.
     */
    public static InterstitialController create(Activity activity, String adUnitId) {
        InterstitialController controller = new InterstitialController(activity, adUnitId);
        controller.load(null);
        return controller;
    }

    /**
     * The load timeout in seconds.
     */
    public void setTimeoutDelay(int seconds) {
        timeout = seconds * 1000;
    }

    /**
     * The load timeout in milliseconds; 0 waits as long as the ad network does.
     */
    public void setTimeout(int milliseconds) {
        timeout = milliseconds;
    }

    public void load(MoPubInterstitial.InterstitialAdListener listener) {
        this.listener = listener;
        loading = true;
        // Drops any timeout still pending from an earlier load, so an old timer cannot cut this
        // load short.
        handler.removeCallbacks(this);
        if (timeout > 0) {
            handler.postDelayed(this, timeout);
        }
        // The result comes back through onInterstitialLoaded or onInterstitialFailed on this
        // object.
        interstitial.load();
    }

    public boolean isReady() {
        return interstitial.isReady();
    }

    public boolean isShown() {
        return shown;
    }

    public void show(MoPubInterstitial.InterstitialAdListener listener) {
        // Replacing the listener here also sends the result of any load still in progress to this
        // listener.
        this.listener = listener;
        interstitial.show();
    }

    /**
     * Loads the next ad.
     */
    public void refresh() {
        load(null);
    }

    public MoPubInterstitial getMoPubInterstitial() {
        return interstitial;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        handler.removeCallbacks(this);
        interstitial.destroy();
    }

    /**
     * The load timed out.
     */
    @Override
    public void run() {
        if (loading) {
            // Goes through the same path as a real failure, which clears loading so a late real
            // result is ignored.
            onInterstitialFailed(interstitial, MoPubErrorCode.NETWORK_TIMEOUT);
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial ad) {
        if (loading) {
            loading = false;
            // The load has a result, so the pending timeout is cancelled.
            handler.removeCallbacks(this);
            if (listener != null) {
                listener.onInterstitialLoaded(ad);
            }
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
        if (loading) {
            loading = false;
            handler.removeCallbacks(this);
            if (listener != null) {
                listener.onInterstitialFailed(ad, errorCode);
            }
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial ad) {
        // Set here and cleared on dismiss, so isShown is true between the shown and dismissed
        // events.
        shown = true;
        if (listener != null) {
            listener.onInterstitialShown(ad);
        }
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial ad) {
        if (listener != null) {
            listener.onInterstitialClicked(ad);
        }
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial ad) {
        shown = false;
        if (listener != null) {
            listener.onInterstitialDismissed(ad);
        }
    }
}
