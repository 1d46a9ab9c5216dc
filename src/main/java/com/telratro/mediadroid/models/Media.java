/*
 * Media is an MdEntry with a duration in seconds. It formats the duration as clock text for
 * display and appends it last in the parcel, after the MdEntry fields.
 */
package com.telratro.mediadroid.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Media extends MdEntry implements Parcelable {
    /**
     * Hours appear only when non-zero: 3725 seconds gives "1:02:05" and 125 seconds gives "2:05".
     */
    public String getDurationText() {
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    public long duration;

    /**
     * Parcelable stuff below.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        public Media createFromParcel(Parcel source) {
            Media item = new Media();
            item.readFromParcel(source);
            return item;
        }

        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(final Parcel source) {
        super.readFromParcel(source);

        // Read last, to match the order writeToParcel uses.
        this.duration = source.readLong();
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeLong(duration);
    }
}
