// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): one sign-in in progress.
package com.twitter.sdk.android.core.identity;

public class AuthHandler {
    public final TwitterAuthClient.CallbackWrapper callback;

    public AuthHandler(TwitterAuthClient.CallbackWrapper callback) {
        this.callback = callback;
    }
}
