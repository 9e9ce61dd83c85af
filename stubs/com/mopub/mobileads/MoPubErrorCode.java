// Stand-in for MoPub's ad error codes (a retired ad service; not served): the codes an ad load can fail with.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT,
    UNSPECIFIED
}
