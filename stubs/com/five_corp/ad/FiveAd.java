// Stand-in for the Five ad SDK (LINE Ads Network; an ad service, not served): set-up; there is no ad server to reach.
package com.five_corp.ad;

import android.content.Context;

public final class FiveAd {
    private static FiveAdConfig config;

    private FiveAd() {
    }

    public static synchronized void initialize(Context context, FiveAdConfig fiveAdConfig) {
        if (config != null) {
            return;
        }
        config = fiveAdConfig;
    }
}
