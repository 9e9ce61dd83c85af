// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
