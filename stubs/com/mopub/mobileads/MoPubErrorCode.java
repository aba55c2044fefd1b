// Stand-in for the MoPub SDK's error codes (only the one the app's custom events report).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL
}
