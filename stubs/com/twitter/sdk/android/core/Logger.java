// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served).
package com.twitter.sdk.android.core;

public interface Logger {
    void e(String tag, String text);
}
