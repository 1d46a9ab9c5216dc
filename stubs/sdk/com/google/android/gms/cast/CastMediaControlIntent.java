package com.google.android.gms.cast;

/**
 * Stand-in for play-services-cast (not served by any registry): the id of the receiver
 * application that plays plain media on a cast device.
 */
public final class CastMediaControlIntent {

    public static final String DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845";
}
