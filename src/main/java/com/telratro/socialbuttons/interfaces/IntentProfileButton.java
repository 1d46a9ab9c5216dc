package com.telratro.socialbuttons.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telratro.socialbuttons.R;

/**
 * A button that opens a social profile (the sb_profile attribute): in the network's app when one
 * takes the intent, else on the web.
 */
public abstract class IntentProfileButton extends FrameLayout implements View.OnClickListener {

    private String profile;

    public IntentProfileButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntentProfileButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(onCreateView(LayoutInflater.from(context)));
        setOnClickListener(this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IntentProfileButton);
        String profileAttribute = attributes.getString(R.styleable.IntentProfileButton_sb_profile);
        attributes.recycle();
        if (profileAttribute != null) {
            setProfile(profileAttribute);
        }
    }

    protected abstract View onCreateView(LayoutInflater inflater);

    protected abstract Intent onCreateIntent();

    protected abstract Intent onCreateFallbackIntent();

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        Intent intent = onCreateIntent();
        // An explicit component resolves to itself; only the package manager knows if it is installed.
        if (getContext().getPackageManager().resolveActivity(intent, 0) == null) {
            intent = onCreateFallbackIntent();
        }
        getContext().startActivity(intent);
    }
}
