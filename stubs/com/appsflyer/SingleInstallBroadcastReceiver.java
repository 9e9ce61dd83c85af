// Stand-in for the AppsFlyer SDK 5.x install-referrer receiver (an ad-attribution service; see AppsFlyerLib):
// the referrer of an install broadcast is logged, nothing is sent.
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SingleInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AppsFlyerLib", "install referrer " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
