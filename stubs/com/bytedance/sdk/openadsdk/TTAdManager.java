// Stand-in for Pangle (com.bytedance.sdk.openadsdk, an ad service; not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public String getSDKVersion() {
        return "0.0.0";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
