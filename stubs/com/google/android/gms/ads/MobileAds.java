// Stand-in for Google Mobile Ads 19.x (an ad service; not served): there is no ad network to start.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.d("MobileAds", "no ad network here: ads will not fill");
    }
}
