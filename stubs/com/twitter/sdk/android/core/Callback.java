// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): the answer of an asynchronous call.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
