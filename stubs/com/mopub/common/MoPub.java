// Stand-in for the MoPub SDK's entry point (a retired ad service; not served): no consent is ever given here,
// so personal information may not be collected.
package com.mopub.common;

public final class MoPub {
    private MoPub() {}

    public static boolean canCollectPersonalInformation() {
        return false;
    }
}
