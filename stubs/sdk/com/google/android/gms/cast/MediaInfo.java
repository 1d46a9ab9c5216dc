package com.google.android.gms.cast;

/**
 * Stand-in for play-services-cast (not served by any registry): a media item sent to a cast
 * device, its address, MIME type and stream type.
 */
public class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private String contentType;
    private int streamType;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public static class Builder {

        private final MediaInfo media;

        public Builder(String contentId) {
            media = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            media.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            media.streamType = streamType;
            return this;
        }

        public MediaInfo build() {
            return media;
        }
    }
}
