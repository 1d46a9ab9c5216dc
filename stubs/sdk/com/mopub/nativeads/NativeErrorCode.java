package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK (not served by any registry): why a native ad was not served.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL,
    NATIVE_ADAPTER_CONFIGURATION_ERROR
}
