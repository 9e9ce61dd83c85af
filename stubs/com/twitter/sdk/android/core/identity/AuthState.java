// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): the sign-in in progress, if any.
package com.twitter.sdk.android.core.identity;

import java.util.concurrent.atomic.AtomicReference;

public class AuthState {
    public final AtomicReference<AuthHandler> authHandlerRef = new AtomicReference<>(null);
}
