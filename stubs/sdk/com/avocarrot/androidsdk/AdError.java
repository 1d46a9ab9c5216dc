package com.avocarrot.androidsdk;

/**
 * Stand-in for the Avocarrot SDK (not served by any registry): why an ad was not served.
 */
public enum AdError {
    NO_FILL
}
