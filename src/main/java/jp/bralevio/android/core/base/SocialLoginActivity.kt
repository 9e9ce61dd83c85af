/*
 * Base activity that runs Twitter and LINE sign-in for subclasses, either to log in or to link an
 * account. Twitter flows go through UserRepository with a TwitterAuthClient created in onCreate.
 * LINE flows start the LINE login screen and finish in onActivityResult, which picks the login or
 * connect call by request code. Every flow shows a connecting message, hides progress when it
 * ends, and reports success through an overridable hook.
 */
package jp.bralevio.android.core.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.logging.Logger
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import io.reactivex.Single
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.api.response.GetUserResponse
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.user.UserRepository
import org.koin.android.ext.android.get
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class SocialLoginActivity : BaseActivity() {

    /**
     * Resolved from Koin on first access; LazyThreadSafetyMode.NONE skips synchronisation, so
     * first use should stay on one thread.
     */
    protected val userInteractor: UserRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<UserRepository>()
    }

    /**
     * Set in onCreate; calling the Twitter methods or receiving a result before then throws
     * because it is still uninitialised.
     */
    private lateinit var twitterAuthClient: TwitterAuthClient

    /**
     * Success hooks for subclasses; all four do nothing by default.
     */
    open fun onLineLoggedIn() {}

    open fun onLineConnected() {}

    open fun onTwitterLoggedIn() {}

    open fun onTwitterConnected() {}

    /**
     * Work runs on the io scheduler and results come back on the main thread, so the analytics
     * call and the hook run there.
     */
    fun loginWithTwitter() {
        showMessage(getString(StringResources.common_connecting))
        addDisposable(userInteractor.loginWithTwitter(this, twitterAuthClient)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { hideProgress() }
            .subscribe({
                analytics.trackScreen("account_login_with_twitter")
                onTwitterLoggedIn()
            }, { error ->
                if (error !is TwitterException) {
                    showError(error)
                }
            }))
    }

    fun connectTwitter() {
        showMessage(getString(StringResources.common_connecting))
        addDisposable(userInteractor.connectTwitterAccount(this, twitterAuthClient)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgress() }
            .subscribe({
                analytics.trackScreen("account_save_with_twitter")
                onTwitterConnected()
            }, { error ->
                if (error !is TwitterException) {
                    showError(error)
                }
            }))
    }

    /**
     * The request code travels with the LINE intent so onActivityResult can tell login from
     * connect; any exception while building or starting the intent is caught and nothing is shown.
     */
    private fun launchLineAuth(requestCode: Int) {
        try {
            val builder = LineAuthenticationParams.Builder()
            builder.scopes(listOf(Scope.PROFILE))
            val authParam = builder.build()
            val loginIntent = LineLoginApi.getLoginIntent(
                this, core.lineChannelId,
                authParam
            )
            startActivityForResult(loginIntent, requestCode)
        } catch (e: Exception) {
        }
    }

    fun loginWithLine() {
        launchLineAuth(RequestCode.LINE_LOGIN.code)
    }

    fun connectLine() {
        launchLineAuth(RequestCode.LINE_CONNECT.code)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        twitterAuthClient = TwitterAuthClient()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Forwarded for every request code, so a pending Twitter auth still completes through this
        // activity.
        twitterAuthClient.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == RequestCode.LINE_CONNECT.code || requestCode == RequestCode.LINE_LOGIN
                .code
        ) {
            val loginResult = LineLoginApi.getLoginResultFromIntent(intent)
            when (loginResult.responseCode) {
                LineApiResponseCode.SUCCESS -> {
                    val accessToken = loginResult.lineCredential?.accessToken?.tokenString
                    // A successful result without a token string ends here with no message.
                    if (accessToken != null) {
                        showMessage(getString(StringResources.common_connecting))
                        val isLogin = requestCode == RequestCode.LINE_LOGIN.code
                        // Example: a LINE_LOGIN result calls loginWithLine and later
                        // onLineLoggedIn, while LINE_CONNECT calls connectLineAccount and then
                        // onLineConnected.
                        val observable: Single<GetUserResponse> = if (isLogin) {
                            userInteractor.loginWithLine(accessToken)
                        } else {
                            userInteractor.connectLineAccount(accessToken)
                        }
                        observable.observeOn(AndroidSchedulers.mainThread())
                            .doFinally { hideProgress() }
                            .subscribe({
                                if (isLogin) {
                                    onLineLoggedIn()
                                } else {
                                    onLineConnected()
                                }
                            }, {
                                showError(it)
                            })
                    }
                }
                else -> if (Logger.level >= 1) {
                    Log.e(Logger.getTag(this), Logger.format("Line login FAILED"))
                }
            }
        }
    }

}
