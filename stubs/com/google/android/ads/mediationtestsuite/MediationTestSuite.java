// Stand-in for Google Mobile Ads Mediation Test Suite (a debug tool for the ad SDK; not served): launching it logs
// that there are no ad networks to test here and opens nothing.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

public final class MediationTestSuite {
    private MediationTestSuite() {}

    public static void launch(Context context) {
        Log.i("MediationTestSuite", "No ad networks to test: the ad SDK is a stand-in");
    }
}
