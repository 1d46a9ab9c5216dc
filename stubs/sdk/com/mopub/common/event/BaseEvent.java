package com.mopub.common.event;

/**
 * Stand-in for the MoPub SDK (not served by any registry): the kinds of tracked events.
 */
public class BaseEvent {

    public enum Name {
        CLICK_REQUEST
    }
}
