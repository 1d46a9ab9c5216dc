package com.telratro.mediadroid.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.telratro.mediadroid.loader.SimpleLinkLoader;
import com.telratro.mediadroid.loader.base.AbstractLinkLoader;

/**
 * A source of entries. Providers hold no state, so a parcel carries nothing: each subclass's
 * CREATOR builds a fresh instance.
 */
public abstract class IProvider implements Parcelable {

    public abstract String getName();

    /**
     * The key the provider is found under; the name unless a provider says otherwise.
     */
    public String getId() {
        return getName();
    }

    public String getTitle() {
        return getDisplayName();
    }

    public String getDisplayName() {
        return getName();
    }

    /**
     * Keys what is stored per provider, so it is never null.
     */
    public String getUrl() {
        return getId();
    }

    public boolean isEndless() {
        return false;
    }

    public AbstractLinkLoader createLinkLoader(Fragment fragment) {
        return new SimpleLinkLoader(fragment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
