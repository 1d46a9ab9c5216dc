/*
 * Profile button that opens an account either as a web page URL or in one named activity of the
 * app, passing the screen name as an extra. setProfile strips a leading "@", so both intents get
 * the bare name.
 */
package com.telratro.socialbuttons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telratro.socialbuttons.interfaces.IntentProfileButton;

public class TwitterButton extends IntentProfileButton {

    public TwitterButton(Context context) {
        this(context, null);
    }

    public TwitterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwitterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.sb_twitter_button, null);
    }

    @Override
    protected Intent onCreateFallbackIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String format = "https://twitter.com/%s";
        String profile = getProfile();
        String uri = String.format(format, profile);
        intent.setData(Uri.parse(uri));
        return intent;
    }

    @Override
    protected Intent onCreateIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String packageName = "com.twitter.android";
        String className = "com.twitter.applib.ProfileActivity";
        // An explicit component resolves only if that exact class exists in that package.
        intent.setClassName(packageName, className);
        // The extra carries the profile after setProfile has removed any "@".
        intent.putExtra("screen_name", getProfile());
        return intent;
    }

    @Override
    public void setProfile(String profile) {
        String prefix = "@";
        String actual;
        // The profile must be non-null. Only one "@" is removed: "@jack" becomes "jack", "@@x"
        // becomes "@x", and "jack" is unchanged.
        if (profile.startsWith(prefix)) {
            actual = profile.substring(1);
        } else {
            actual = profile;
        }
        super.setProfile(actual);
    }

}
