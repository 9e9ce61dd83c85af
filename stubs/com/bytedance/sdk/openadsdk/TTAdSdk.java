// Stand-in for Pangle (com.bytedance.sdk.openadsdk, an ad service; not served): the entry point to the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** Nothing to connect to: the ads it serves never fill (TTAdNative). */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
