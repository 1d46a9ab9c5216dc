package pw.ioob.animedroid.activities;

import android.content.Intent;
import android.os.Bundle;

import com.telratro.mediadroid.activities.main.MdSplashAdActivity;

import pw.ioob.animedroid.R;

/**
 * The launcher: shows the splash while its interstitial is asked for, then opens the main screen.
 */
public class SplashActivity extends MdSplashAdActivity {

    @Override
    protected void setupLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void init() {
        requestInterstitial();
    }

    @Override
    protected void launchNext() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
