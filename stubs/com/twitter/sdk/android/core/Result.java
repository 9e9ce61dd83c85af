// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): the value of a successful call.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
