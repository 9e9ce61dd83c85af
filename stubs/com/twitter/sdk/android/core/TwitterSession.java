// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): a signed-in user.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long id;
    private final TwitterAuthToken authToken;
    private final String userName;

    public TwitterSession(long userId, TwitterAuthToken authToken, String userName) {
        this.id = userId;
        this.authToken = authToken;
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }
}
