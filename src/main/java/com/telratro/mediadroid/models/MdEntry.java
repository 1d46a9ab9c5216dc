/*
 * MdEntry is the listable entry type: a named item with a description, an image and a list
 * position, sorted by a sort key derived from its title. It appends these four fields to the
 * parcel after the base MdObject fields. Media extends it by appending a duration, so the field
 * order here fixes where subclass data begins.
 */
package com.telratro.mediadroid.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("DefaultLocale")
public class MdEntry extends MdObject implements Parcelable, Comparable {
    public MdEntry() {}

    /**
     * Only the provider is set; id, title and subtitle stay null.
     */
    public MdEntry(IProvider provider) {
        super(provider);
    }

    /**
     * Sorting goes through getSortKey, which is cached on first use, so a title set afterwards
     * does not change the order.
     */
    public int compareByTitle(MdEntry another) {
        String key1 = getSortKey();
        String key2 = another.getSortKey().toLowerCase();

        return key1.compareTo(key2);
    }

    public int position;
    public String name;
    public String image;

    /**
     * Parcelable stuff follows.
     */
    public static final Creator<MdEntry> CREATOR = new Creator<MdEntry>() {
        public MdEntry createFromParcel(Parcel source) {
            MdEntry item = new MdEntry();
            item.readFromParcel(source);
            return item;
        }

        public MdEntry[] newArray(int size) {
            return new MdEntry[size];
        }
    };

    @Override
    public int compareTo(final Object another) {
        return compareByTitle((MdEntry) another);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(final Parcel source) {
        super.readFromParcel(source);

        this.name = source.readString();
        // description is read and written here because the MdObject parcel leaves it out.
        this.description = source.readString();
        this.position = source.readInt();
        this.image = source.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(position);
        dest.writeString(image);
    }
}
