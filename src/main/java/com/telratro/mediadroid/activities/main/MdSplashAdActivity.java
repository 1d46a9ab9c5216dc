/*
 * Splash that may show an interstitial ad and moves on only after the ad is over.
 * requestInterstitial starts a timeout on the handler, builds the controller and loads it, and a
 * loaded ad is shown at once. Failure, dismissal, a back press, or the timeout firing before the
 * ad appears each call dismissAd. isReady also requires adDismissed, so launchNext waits for both
 * loading and the ad. Both ad flags are saved across recreation.
 */
package com.telratro.mediadroid.activities.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.telratro.ads.InterstitialController;
import com.telratro.mediadroid.AppAuthority;
import com.telratro.mediadroid.util.ConnectivityHelper;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public abstract class MdSplashAdActivity extends MdSplashActivity implements MoPubInterstitial.InterstitialAdListener, Runnable {

    /**
     * Runs this activity as a Runnable when the timeout expires; the callback is removed when the
     * ad loads or fails, and on destroy.
     */
    private Handler handler = new Handler();

    protected InterstitialController interstitial;

    protected boolean adDismissed = false;
    protected boolean adShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null){
            adDismissed = savedInstanceState.getBoolean("adDismissed");
            adShown = savedInstanceState.getBoolean("adShown");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (interstitial != null){
            interstitial.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (interstitial != null){
            interstitial.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null){
            handler.removeCallbacks(this);
        }

        if (interstitial != null){
            interstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("adDismissed", adDismissed);
        outState.putBoolean("adShown", adShown);
    }

    @Override
    public void onBackPressed() {
        // While the ad is on screen, back destroys it and continues, instead of leaving the
        // splash.
        if (!isAdReady()){
            super.onBackPressed();
        } else {
            interstitial.destroy();
            dismissAd();
        }
    }

    @Override
    protected synchronized boolean isReady() {
        return super.isReady() && adDismissed;
    }

    protected InterstitialController createInterstitial(){
        String adInterstitial = AppAuthority.AdConfig.getSplashInterstitialId();

        InterstitialController results = null;
        if (AppAuthority.AdConfig.isEnabled() && !TextUtils.isEmpty(adInterstitial))
            results = new InterstitialController(this, adInterstitial);
        return results;
    }

    protected synchronized void dismissAd(){
        adDismissed = true;
        tryFinish();
    }

    protected void setupAd(){
        boolean isNetworkReady = ConnectivityHelper.isOnline(this);
        // The ad is skipped when offline, when no controller exists, or when saved state says an
        // ad was shown but none is on screen now, as after recreation. Each of these cases
        // dismisses at once.
        boolean isAdReady = isNetworkReady && !isAdShownNotReady() && interstitial != null;

        if (isAdReady){
            int delay = getAdDelay();
            // Both calls get the same delay: the first as delay / 1000 and the second as it is, so
            // 10000 gives 10 and 10000.
            interstitial.setTimeoutDelay(delay / 1000);
            interstitial.setTimeout(delay);
            interstitial.load(this);
        } else {
            dismissAd();
        }
    }

    protected int getAdDelay(){
        return 10000;
    }

    /**
     * @return El tiempo máximo de espera del anuncio antes de continuar sin él.
     */
    protected int getTimeout(){
        return 10000;
    }

    protected boolean isAdReady(){
        return interstitial != null && interstitial.isShown();
    }

    protected boolean isAdShownNotReady(){
        return !isAdReady() && adShown;
    }

    public final void requestInterstitial(){
        // Runs once: a second call finds the controller already made, or, when none could be made,
        // adDismissed already set by setupAd.
        if (interstitial == null && !adDismissed){
            handler.removeCallbacks(this);
            handler.postDelayed(this, getTimeout());

            interstitial = createInterstitial();
            setupAd();
        }
    }


    @Override
    public void run() {
        // The timeout moves on only if the ad never appeared; once it is shown, the flow waits for
        // onInterstitialDismissed.
        if (!adShown)
            dismissAd();
    }


    /** InterstitialAdListener events **/


    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        handler.removeCallbacks(this);
        interstitial.show();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        handler.removeCallbacks(this);
        dismissAd();
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        adShown = true;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        dismissAd();
    }
}
