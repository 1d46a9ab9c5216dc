/*
 * Episode models one numbered item under a parent object. It takes provider, id, title and
 * description from that parent through the MdObject copy constructor. getFullTitle builds a
 * display title that names the parent, and compareOrder sorts by season, then by number. Parceling
 * appends number and season after the base fields, so reading and writing must keep the same
 * order.
 */
package com.telratro.mediadroid.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode extends MdObject implements Parcelable, Comparable {
    /**
     * Used only by CREATOR, which fills every field from the parcel.
     */
    private Episode() {}

    public Episode(final MdObject parent) {
        this(parent, 0, 0);
    }

    public Episode(final MdObject parent, int season, int number) {
        super(parent);

        title = parent.title;
        description = parent.description;

        this.season = season;
        this.number = number;
    }

    /**
     * For a parent titled "Lost", the title "Pilot" becomes "Lost - Pilot". A title such as "Lost
     * S01E01" already starts with the parent title and is returned unchanged.
     */
    public String getFullTitle() {
        String title = this.title;

        if (this.parent != null) {
            String serieName = parent.title;
            if (!title.startsWith(serieName)) {
                title = String.format("%s - %s", serieName, title);
            }
        }
        return title;
    }

    /**
     * Season decides first, so season 1 episode 9 sorts before season 2 episode 1.
     */
    public int compareOrder(final Episode another) {
        if (season != another.season) {
            return season - another.season;
        } else if (number != another.number) {
            return number - another.number;
        }
        return 0;
    }

    public int number;
    public int season;

    /**
     * Parcelable stuff below.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        public Episode createFromParcel(Parcel source) {
            Episode item = new Episode();
            item.readFromParcel(source);

            // These reads follow the order writeToParcel writes: the base fields, then number,
            // then season.
            item.number = source.readInt();
            item.season = source.readInt();
            return item;
        }

        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    @Override
    public int compareTo(final Object another) {
        // The cast throws ClassCastException for anything that is not an Episode.
        return compareOrder((Episode) another);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(number);
        dest.writeInt(season);
    }
}
