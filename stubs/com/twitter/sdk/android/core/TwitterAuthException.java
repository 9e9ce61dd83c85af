// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): sign-in failed.
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String detailMessage) {
        super(detailMessage);
    }
}
