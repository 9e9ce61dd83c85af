// Stand-in for Amazon Publisher Services (an ad bidding service; not served): the app's registration; there is no bidder to reach.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;
    private static boolean loggingEnabled;
    private static boolean testMode;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("Invalid app key");
        }
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static void enableTesting(boolean enable) {
        testMode = enable;
    }
}
