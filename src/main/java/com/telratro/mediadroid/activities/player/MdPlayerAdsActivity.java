/*
 * Adds a banner ad whose lifecycle follows the activity's and whose frame shows and hides with the
 * player controls. initAds runs inside setupViews after the base views exist, and the activity
 * then registers as the controls' visibility listener. An ad loads only when ads are enabled and a
 * banner id is configured.
 */
package com.telratro.mediadroid.activities.player;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.telratro.mediadroid.AppAuthority;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.ui.visibility.BasePlayerController;
import com.mopub.mobileads.MoPubView;

public abstract class MdPlayerAdsActivity extends MdPlayerActivity
            implements BasePlayerController.VisibilityListener {

    private MoPubView adView;
    private FrameLayout adFrame;

    @Override
    protected void onResume() {
        super.onResume();

        // findViewById gives null when the layout has no adView, so every lifecycle call is
        // guarded.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs after the base onDestroy has released the player.
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        initAds();

        // Registration must follow super.setupViews, which creates controls.
        controls.setOnVisibilityChangedListener(this);
    }

    @Override
    public void onHide() {
        // The ad frame is only on screen while the controls are.
        adFrame.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        adFrame.setVisibility(View.VISIBLE);
    }

    protected void initAds() {
        String adUnitId = AppAuthority.AdConfig.getBannerId();

        adView = findViewById(R.id.adView);
        adFrame = findViewById(R.id.frameAd);

        // When ads are off or the id is empty, the view stays in place but loads nothing.
        if (AppAuthority.AdConfig.isEnabled() && !TextUtils.isEmpty(adUnitId)) {
            adView.setAdUnitId(adUnitId);
            adView.loadAd();
        }
    }

}
