// Stand-in for Play services' SafetyNet reCAPTCHA (served, but it needs Google Play services and Google's
// server): the entry point to the client.
package com.google.android.gms.safetynet;

import android.app.Activity;

public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }
}
