// Stand-in for the AppsFlyer SDK 5.x (an ad-attribution service; the served AAR reports to AppsFlyer's servers and
// shares the package of the app's own com.appsflyer R class): tracking starts and events are logged, nothing is sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
        Log.d(TAG, "startTracking " + key);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues + (devKey == null ? " (tracking not started)" : ""));
    }
}
