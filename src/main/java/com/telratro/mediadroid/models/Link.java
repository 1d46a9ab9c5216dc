/*
 * Link describes one playable or downloadable file for an MdObject. On top of the base fields it
 * carries a file name, a url and two LinkType tags. When built from an Episode it takes the
 * episode's full title, which getFileName later turns into an .mp4 name. Links sort by their
 * fileName field. They parcel the extra fields after the base ones, sending the enums as their
 * names.
 */
package com.telratro.mediadroid.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telratro.mediadroid.util.FileNames;
import com.telratro.vihosts.models.Video;

public class Link extends MdObject implements Parcelable, Comparable {
    public Link() {}

    /**
     * super copies the parent's fields first. Only an Episode parent then replaces the title with
     * its parent-prefixed full title.
     */
    public Link(MdObject parent) {
        super(parent);
        if (parent instanceof Episode) {
            title = ((Episode) parent).getFullTitle();
        }
    }

    /**
     * This compares the raw fileName field, not getFileName(), so a null fileName on either side
     * throws.
     */
    public int compareByFileName(final Link another) {
        return fileName.compareTo(another.fileName);
    }

    /**
     * The name falls back from title to the parent's title, then to fileName. For example, the
     * title "Lost - Pilot?" becomes "Lost - Pilot.mp4" once the reserved characters are removed.
     */
    public String getFileName() {
        String title = this.title;

        if (TextUtils.isEmpty(title)) {
            MdObject parent = getParent();
            title = parent != null ? parent.title : fileName;
        }
        return FileNames.sanitizeFileName(title, "") + ".mp4";
    }

    public Video toVideo() {
        Video video = new Video();
        video.url = this.subtitle;
        video.sourceUrl = this.subtitle;
        return video;
    }

    public String fileName;
    public String url;

    /**
     * Both types start as UNK, so writeToParcel can call name() on them; setting either to null
     * would make writing throw.
     */
    public LinkType sourceType = LinkType.UNK;
    public LinkType mediaType = LinkType.UNK;

    /**
     * Parcelable stuff below.
     */
    public static final Creator<Link> CREATOR = new Creator<Link>() {
        public Link createFromParcel(Parcel source) {
            Link item = new Link();
            item.readFromParcel(source);
            return item;
        }

        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    @Override
    public int compareTo(final Object another) {
        return compareByFileName((Link) another);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(final Parcel source) {
        super.readFromParcel(source);

        this.fileName = source.readString();
        this.url = source.readString();
        // valueOf needs the exact constant name that writeToParcel stored, so renaming a LinkType
        // constant stops parcels holding the old name from being read.
        this.sourceType = LinkType.valueOf(source.readString());
        this.mediaType = LinkType.valueOf(source.readString());
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(sourceType.name());
        dest.writeString(mediaType.name());
    }
}
