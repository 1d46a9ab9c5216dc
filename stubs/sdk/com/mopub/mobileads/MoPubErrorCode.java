package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK (not served by any registry): why an ad was not served.
 */
public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_NO_FILL,
    NETWORK_TIMEOUT,
    ADAPTER_CONFIGURATION_ERROR
}
