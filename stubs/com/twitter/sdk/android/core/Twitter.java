// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): the kit's set-up and logger.
package com.twitter.sdk.android.core;

public final class Twitter {
    private static TwitterConfig config;
    private static final Logger LOGGER = new Logger() {
        @Override
        public void e(String tag, String text) {
            android.util.Log.e(tag, text == null ? "" : text);
        }
    };

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
