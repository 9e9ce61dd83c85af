// Stand-in for Twitter Kit (Twitter's retired sign-in SDK; not served): Twitter's sign-in cannot be reached here,
// so authorize signs in a local account of this device (its id made once and kept in the app's preferences) with a
// new token and secret each time, on the main looper, and no authorization is ever in progress as an activity.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.PersistedSessionManager;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import java.security.SecureRandom;

public class TwitterAuthClient {
    /** Hands a sign-in's outcome to the caller's callback; the session manager keeps signed-in sessions. */
    public static class CallbackWrapper {
        public final PersistedSessionManager sessionManager;
        public final Callback<TwitterSession> callback;

        public CallbackWrapper(PersistedSessionManager sessionManager, Callback<TwitterSession> callback) {
            this.sessionManager = sessionManager;
            this.callback = callback;
        }

        public void success(TwitterSession session) {
            sessionManager.internalSetSession(session.getId(), session, true);
            callback.success(new Result<>(session));
        }

        public void failure(TwitterException exception) {
            callback.failure(exception);
        }
    }

    private static final PersistedSessionManager SESSION_MANAGER = new PersistedSessionManager();
    private static final SecureRandom RANDOM = new SecureRandom();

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
        final SharedPreferences store = activity.getApplicationContext()
                .getSharedPreferences("com.twitter.sdk.android:session_store", Activity.MODE_PRIVATE);
        mainHandler.post(() -> {
            long userId = store.getLong("user_id", 0);
            if (userId == 0) {
                userId = 1 + (RANDOM.nextLong() >>> 12);
                store.edit().putLong("user_id", userId).apply();
            }
            // Like Twitter's own tokens, the access token starts with the user's id.
            TwitterAuthToken token = new TwitterAuthToken(userId + "-" + randomText(20), randomText(32));
            wrapper.success(new TwitterSession(userId, token, "user" + userId));
        });
    }

    private static String randomText(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(Character.forDigit(RANDOM.nextInt(36), 36));
        }
        return text.toString();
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
