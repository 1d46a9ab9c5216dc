/*
 * Holds one download's state. The downloader thread updates it in place, and it crosses the binder
 * as a Parcelable. writeToParcel and CREATOR must read and write the fields in the same order.
 */
package com.telratro.dl.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one download: its size so far and in all, progress in percent and speed in kb/s.
 */
public class DownloadInfo implements Parcelable {

    public long id;
    public long currentBytes;
    /**
     * -1 when the server sent no length; progress is then not updated.
     */
    public long totalBytes;
    public int progress;
    /**
     * Kilobytes per second; 0 while the download is not running.
     */
    public long speed;
    private String name;
    private boolean paused;

    public DownloadInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            // Fields are read in the order id, name, currentBytes, totalBytes, progress, speed,
            // paused, and the constructor takes the first two.
            DownloadInfo info = new DownloadInfo(source.readLong(), source.readString());
            info.currentBytes = source.readLong();
            info.totalBytes = source.readLong();
            info.progress = source.readInt();
            info.speed = source.readLong();
            // paused travels as an int, 1 for true and 0 for false.
            info.paused = source.readInt() != 0;
            return info;
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(currentBytes);
        dest.writeLong(totalBytes);
        dest.writeInt(progress);
        dest.writeLong(speed);
        dest.writeInt(paused ? 1 : 0);
    }
}
