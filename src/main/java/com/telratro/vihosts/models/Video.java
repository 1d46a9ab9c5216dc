package com.telratro.vihosts.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A video found by a resolver. Resolvers fill different fields with the media address:
 * playableUrl, streamUrl, path or url, in that order of preference.
 */
public class Video implements Parcelable {

    public String url;
    public String playableUrl;
    public String streamUrl;
    public String path;
    public String sourceUrl;
    public String pageUrl;
    public String referer;
    public String title;
    public String subtitle;
    public String quality;
    public String fileName;
    public Viheaders headers = new Viheaders();

    public Video() {
    }

    /**
     * The media address: the first of playableUrl, streamUrl, path and url that is set.
     */
    public String getPlayableUrl() {
        for (String candidate : new String[]{playableUrl, streamUrl, path, url}) {
            if (!TextUtils.isEmpty(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Null when no field holds an address.
     */
    public Uri getPlayableUri() {
        String playable = getPlayableUrl();
        return playable == null ? null : Uri.parse(playable);
    }

    private String getScheme() {
        Uri uri = getPlayableUri();
        String scheme = uri == null ? null : uri.getScheme();
        return scheme == null ? null : scheme.toLowerCase();
    }

    /**
     * A file reached over HTTP, or a local file or content.
     */
    public boolean isDirect() {
        String scheme = getScheme();
        if (scheme == null) {
            return getPlayableUrl() != null;
        }
        return isDownloadable() || scheme.equals("file") || scheme.equals("content");
    }

    /**
     * A streaming protocol (rtmp and its variants, rtsp, mms).
     */
    public boolean isStream() {
        String scheme = getScheme();
        return scheme != null && (scheme.startsWith("rtmp") || scheme.equals("rtsp") || scheme.startsWith("mms"));
    }

    public boolean isDownloadable() {
        String scheme = getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * Parcelable stuff below.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            Video video = new Video();
            video.url = source.readString();
            video.playableUrl = source.readString();
            video.streamUrl = source.readString();
            video.path = source.readString();
            video.sourceUrl = source.readString();
            video.pageUrl = source.readString();
            video.referer = source.readString();
            video.title = source.readString();
            video.subtitle = source.readString();
            video.quality = source.readString();
            video.fileName = source.readString();
            source.readMap(video.headers, Viheaders.class.getClassLoader());
            return video;
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(playableUrl);
        dest.writeString(streamUrl);
        dest.writeString(path);
        dest.writeString(sourceUrl);
        dest.writeString(pageUrl);
        dest.writeString(referer);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(quality);
        dest.writeString(fileName);
        dest.writeMap(headers);
    }
}
