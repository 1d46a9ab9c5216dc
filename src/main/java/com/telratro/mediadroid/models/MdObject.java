/*
 * MdObject is the shared base of the models. It holds a provider, id, title, subtitle,
 * description, an optional parent and an extras bundle, plus a sort key built on first use. Child
 * objects come from the copy constructor, which inherits identity and text from the parent and
 * links back to it. Parceling writes extras, parent, provider, id, title and subtitle in that
 * order. Each subclass calls super first and then appends its own fields, and readFromParcel must
 * mirror that order exactly.
 */
package com.telratro.mediadroid.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.telratro.mediadroid.util.SortKeyHelper;

public abstract class MdObject implements Parcelable {
    protected MdObject() {}

    protected MdObject(IProvider provider) {
        this(provider, null, null);
    }

    protected MdObject(IProvider provider, String id, String title) {
        this(provider, id, title, null);
    }

    protected MdObject(IProvider provider, String id, String title, String subtitle) {
        this.provider = provider;
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * The child shares the parent's id, so id alone does not tell an object from its parent.
     */
    protected MdObject(MdObject parent) {
        provider = parent.provider;
        id = parent.id;
        title = parent.title;
        description = parent.description;

        setParent(parent);
    }

    public MdObject getParent() {
        return parent;
    }

    /**
     * The key is computed once from title and then cached, so later changes to title keep the old
     * key. sortKey is not parcelled, so it is rebuilt after unparceling.
     */
    public String getSortKey() {
        if (sortKey == null) {
            sortKey = SortKeyHelper.toSortKey(title);
        }
        return sortKey;
    }

    public IProvider getProvider() {
        return provider;
    }

    /**
     * Both provider getters return null when no provider is set.
     */
    public String getProviderName() {
        return provider == null ? null : provider.getName();
    }

    public String getProviderUrl() {
        return provider == null ? null : provider.getUrl();
    }

    public void setParent(MdObject parent) {
        this.parent = parent;
    }

    public String title;
    public String subtitle;
    public String description;

    private Bundle extras = new Bundle();
    private String sortKey;

    protected MdObject parent;
    protected IProvider provider;
    public String id;

    /**
     * Parcelable stuff follows.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(final Parcel source) {
        this.extras = source.readBundle();
        // The parent is parcelled recursively, carrying the whole chain of ancestors.
        this.parent = source.readParcelable(MdObject.class.getClassLoader());
        this.provider = source.readParcelable(IProvider.class.getClassLoader());
        this.id = source.readString();
        this.title = source.readString();
        this.subtitle = source.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        // description is not part of this base parcel; a subclass that needs it writes it itself,
        // as MdEntry does.
        dest.writeBundle(extras);
        dest.writeParcelable(parent, flags);
        dest.writeParcelable(provider, flags);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
    }
}
