/*
 * Base for main screens that adds ads, update checks and key handling on top of the cast activity.
 * onCreate finds the banner view and, when ads are enabled and an id is set, creates an
 * interstitial controller that actions reach through getInterstitial. Update checks run only on a
 * fresh start. Resume and pause forward to both ad objects and register or unregister a receiver
 * for update notices, so update dialogs are shown only while the screen is active.
 */
package com.telratro.mediadroid.activities.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.telratro.ads.InterstitialController;
import com.telratro.mediadroid.AppAuthority;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.activities.common.MdCastActivity;
import com.telratro.mediadroid.dialogs.UpdateDialog;
import com.telratro.mediadroid.util.KeyEventHandler;
import com.telratro.mediadroid.util.ReceiverRegistry;
import com.telratro.nafy.Nafy;
import com.telratro.simpleupdater.SimpleUpdater;
import com.telratro.simpleupdater.models.Update;
import com.mopub.mobileads.MoPubView;

public abstract class MdMainActivity extends MdCastActivity {

    protected MoPubView adView;

    /**
     * Controller para mostrar el anuncio intersticial.
     */
    protected InterstitialController interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAds();

        // This is skipped when state is restored, so recreating the activity, for example on
        // rotation, does not launch the updater again.
        if (savedInstanceState == null)
            checkForUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null)
            adView.resume();

        if (interstitial != null)
            interstitial.resume();

        // The receiver is registered here and removed in onPause, so update broadcasts reach the
        // dialog only while this screen is in the foreground.
        IntentFilter filter = new IntentFilter("com.telratro.simpleupdater.action.NOTIFY");
        ReceiverRegistry.registerReceiver(this, updateReceiver, filter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();

        if (interstitial != null)
            interstitial.pause();

        ReceiverRegistry.unregisterReceiver(this, updateReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean results = KeyEventHandler.isLgeMenuKey(keyCode, event);
        // A menu key matched by KeyEventHandler is reported as consumed and never reaches the
        // default handling.
        return results || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean results = KeyEventHandler.isLgeMenuKeyUp(keyCode, event);
        return results || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to exitActivity, which finishes by default; subclasses override
        // exitActivity to change what leaving does.
        exitActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyAdView();
    }

    protected void initAds(){
        String adBanner = AppAuthority.AdConfig.getBannerId();
        String adInterstitial = AppAuthority.AdConfig.getInterstitialId();

        // The banner view is found whatever the ads setting. With ads disabled or an empty
        // interstitial id, interstitial stays null and getInterstitial returns null.
        adView = findViewById(R.id.adView);
        if (AppAuthority.AdConfig.isEnabled()){
            if (!TextUtils.isEmpty(adInterstitial))
                interstitial = InterstitialController.create(this, adInterstitial);

            loadAd(adBanner);
        }
    }

    protected void exitActivity(){
        finish();
    }

    protected void checkForUpdates(){
        String updateUrl = AppAuthority.getUpdateUrl();
        if (updateUrl != null)
            SimpleUpdater.launch(this, updateUrl);
        Nafy.init(this);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Update update = intent.getParcelableExtra("update");
            UpdateDialog.showUpdate(MdMainActivity.this, update);
        }
    };

    protected void destroyAdView(){
        if (adView != null){
            adView.destroy();
            // Nulling the field makes a second call do nothing and keeps the later null checks
            // from touching a destroyed view.
            adView = null;
        }
    }

    public InterstitialController getInterstitial() {
        return interstitial;
    }

    public void loadAd(String adUnitId){
        // Does nothing when there is no banner view or the id is null or empty.
        if (adView != null && !TextUtils.isEmpty(adUnitId)){
            adView.setAdUnitId(adUnitId);
            adView.loadAd();
        }
    }
}
