/*
 * Wraps the callback-based sign-in of TwitterAuthClient in an RxJava Single. The client's callback
 * then settles the Single with either the session or the error.
 */
package jp.bralevio.android.core.utils

import android.app.Activity
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import io.reactivex.Single

object RxTwitter {
    /**
     * Twitter sign-in as a Single: the signed-in session, or the sign-in's failure.
     */
    fun authorize(client: TwitterAuthClient, activity: Activity): Single<TwitterSession> =
        Single.create { emitter ->
            client.authorize(activity, object : Callback<TwitterSession>() {
                override fun success(result: Result<TwitterSession>) {
                    emitter.onSuccess(result.data)
                }

                override fun failure(exception: TwitterException) {
                    // tryOnError rather than onError: if the subscriber has already disposed, the
                    // failure is dropped instead of reaching RxJavaPlugins' global error handler.
                    emitter.tryOnError(exception)
                }
            })
        }
}
