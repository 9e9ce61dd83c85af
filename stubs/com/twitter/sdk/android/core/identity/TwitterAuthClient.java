// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): Twitter's sign-in cannot be reached here,
// so authorize reports failure on the main looper and no authorization is ever in progress.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.PersistedSessionManager;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    /** Hands a sign-in's outcome to the caller's callback; the session manager keeps signed-in sessions. */
    public static class CallbackWrapper {
        public final PersistedSessionManager sessionManager;
        public final Callback<TwitterSession> callback;

        public CallbackWrapper(PersistedSessionManager sessionManager, Callback<TwitterSession> callback) {
            this.sessionManager = sessionManager;
            this.callback = callback;
        }

        public void failure(TwitterException exception) {
            callback.failure(exception);
        }
    }

    private static final PersistedSessionManager SESSION_MANAGER = new PersistedSessionManager();

    public final AuthState authState = new AuthState();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        final CallbackWrapper wrapper = new CallbackWrapper(SESSION_MANAGER, callback);
        mainHandler.post(() -> wrapper.failure(new TwitterAuthException("Authorize failed.")));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthHandler handler = authState.authHandlerRef.getAndSet(null);
        if (handler == null) {
            Twitter.getLogger().e("Twitter", "Authorize not in progress");
            return;
        }
        handler.callback.failure(new TwitterAuthException("Authorize failed."));
    }
}
