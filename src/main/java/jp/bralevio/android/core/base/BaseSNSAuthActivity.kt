/*
 * Runs LINE and Twitter sign-in for a screen, either to log in or to link the account to the
 * current user, and reports success through four overridable hooks. The Twitter flows wrap the
 * authorize call in a Single that a callback completes. They chain the server call and a user
 * fetch off the main thread, then return to the main thread to hide the progress dialog and call
 * the hook. The LINE flows launch the LINE auth screen with a request code that marks login or
 * connect, and onActivityResult reads that code back to send the token and pick the hook.
 * onActivityResult also finishes a pending Twitter authorization, so subclasses overriding it must
 * call super.
 */
package jp.bralevio.android.core.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginResult
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity
import com.twitter.sdk.android.core.PersistedSessionManager
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

import com.twitter.sdk.android.core.identity.TwitterAuthClient

import fg.TwitterAuthCallback
import interactor.UserInteractor

import io.reactivex.schedulers.Schedulers

import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope

import io.reactivex.Single

import java.util.concurrent.Executors

import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.LoginSnsUserRequest
import jp.bralevio.android.core.api.UserResponse

import io.reactivex.android.schedulers.AndroidSchedulers

import la.EncryptorHolder

import jp.bralevio.android.core.common.RequestCode as ReportSource

import org.koin.android.ext.android.inject

import tracking.AnalyticsEvent

/**
 * SNSへの接続・ログインをするActivity。
 */
abstract class BaseSNSAuthActivity : BaseActivity() {

    /**
     * Created in onCreate, so neither Twitter flow nor onActivityResult may run before that;
     * onActivityResult reads its auth state to find the pending authorization handler.
     */
    private lateinit var twitterAuthClient: TwitterAuthClient

    /**
     * Injected lazily through Koin; supplies the SNS connect, login and user-fetch calls, plus the
     * api and UUID provider used directly by the LINE flow.
     */
    val userInteractor: UserInteractor by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        twitterAuthClient = TwitterAuthClient()
    }

    /**
     * Hooks called on the main thread only after each flow succeeds; they do nothing unless a
     * subclass overrides them.
     */
    open fun onTwitterConnect() {}

    open fun onTwitterLogin() {}

    open fun onLineConnect() {}

    open fun onLineLogin() {}

    /**
     * LINEと接続する
     */
    fun connectAccountWithLine() {
        // The ReportSource value doubles as the activity request code, which onActivityResult
        // compares to tell connect from login.
        startLineLoginActivity(ReportSource.LINE_CONNECT.value)
    }

    /**
     * Twitterと接続する
     */
    fun connectAccountWithTwitter() {
        // The dialog stays up until doFinally hides it, whether the chain succeeds or fails.
        showProgressDialog(getString(R.string.message_loading))
        val interactor = userInteractor
        val authClient = twitterAuthClient
        // The Single resolves only when the callback wrapping its emitter fires; for the
        // browser-based screen onActivityResult builds the session and calls emitter.onSuccess
        // itself.
        Single.create<TwitterSession> { emitter ->
            authClient.authorize(this, TwitterAuthCallback(emitter))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMapCompletable {
                // Links the Twitter session to the current user; only after that completes is the
                // user re-fetched with getMyUser(false) and the connect reported.
                interactor.connectSns(it)
            }
            .andThen(interactor.getMyUser(false))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgressDialogAfterConnect() }
            .subscribe(
                {
                    // The analytics event is logged before the subclass hook runs.
                    analytics.logEvent(AnalyticsEvent.TWITTER_CONNECT)
                    onTwitterConnect()
                },
                { bridgeConnectAccountWithTwitterError(it) }
            )
    }

    private fun bridgeConnectAccountWithTwitterError(error: Throwable) {
        // Twitter SDK failures, including the TwitterAuthException raised in onActivityResult, end
        // the flow without a message; every other error is shown.
        if (error !is TwitterException) {
            showError(error)
        }
    }

    private fun hideProgressDialogAfterConnect() {
        hideProgressDialog()
    }

    /**
     * LINEでログインする
     */
    fun loginWithLine() {
        startLineLoginActivity(ReportSource.LINE_LOGIN.value)
    }

    /**
     * LINEログイン画面へ遷移する
     */
    private fun startLineLoginActivity(requestCode: Int) {
        try {
            // Only the profile scope is requested.
            val lineParams = LineAuthenticationParams.Builder()
                .scopes(listOf(Scope.PROFILE))
                .build()
            val authConfig =
                LineAuthenticationConfig.Builder("YOUR_LINE_CHANNEL_ID", this).build()
            // One-time background initialization required before the LINE login screen
            if (!EncryptorHolder.initializationStarted) {
                // The flag is set before the task is queued, so later calls skip starting a second
                // initialization.
                EncryptorHolder.initializationStarted = true
                Executors.newSingleThreadExecutor()
                    .execute(EncryptorHolder.InitializationTask(applicationContext))
            }
            // Starts the LINE SDK activity directly, passing config and params under the extra
            // keys it reads; its result returns to onActivityResult under requestCode.
            val intent = Intent(this, LineAuthenticationActivity::class.java)
            intent.putExtra("authentication_config", authConfig)
            intent.putExtra("authentication_params", lineParams)
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            // Any exception while building or launching leaves the screen unchanged and shows no
            // error.
            return
        }
    }

    /**
     * Twitterでログインする
     */
    fun loginWithTwitter() {
        showProgressDialog(getString(R.string.message_loading))
        val interactor = userInteractor
        val authClient = twitterAuthClient
        Single.create<TwitterSession> { emitter ->
            authClient.authorize(this, TwitterAuthCallback(emitter))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // Whatever isConnectedSns emits for the session is passed straight into loginSns,
                // whose UserResponse reaches loginWithTwitterSucceeded.
                interactor.isConnectedSns(it)
            }
            .subscribeOn(Schedulers.io())
            .flatMap {
                interactor.loginSns(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { hideProgressDialogAfterLogin() }
            .subscribe(
                { loginWithTwitterSucceeded(it) },
                { bridgeLoginWithTwitterError(it) }
            )
    }

    private fun hideProgressDialogAfterLogin() {
        hideProgressDialog()
    }

    /**
     * Logs the login event before handing control to onTwitterLogin.
     */
    private fun loginWithTwitterSucceeded(user: UserResponse) {
        analytics.logEvent(AnalyticsEvent.TWITTER_LOGIN)
        onTwitterLogin()
    }

    private fun bridgeLoginWithTwitterError(error: Throwable) {
        if (error !is TwitterException) {
            showError(error)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // super runs first so BaseActivity still receives every result before the Twitter and LINE
        // checks.
        super.onActivityResult(requestCode, resultCode, intent)
        // Twitter
        val authHandlerRef = twitterAuthClient.authState.authHandlerRef
        if (authHandlerRef.get() != null) {
            val authHandler = authHandlerRef.get()
            // 140 is the request code of the Twitter authorization screen
            if (authHandler != null && requestCode == 140) {
                val callbackWrapper = authHandler.callback
                if (resultCode == Activity.RESULT_OK) {
                    // The token, secret, screen name and user id extras, with the id defaulting to
                    // 0, are rebuilt into a TwitterSession.
                    val token = intent!!.getStringExtra("tk")
                    val tokenSecret = intent.getStringExtra("ts")
                    val screenName = intent.getStringExtra("screen_name")
                    val userId = intent.getLongExtra("user_id", 0L)
                    val session = TwitterSession(userId, TwitterAuthToken(token, tokenSecret), screenName)
                    // The session is stored as the active one before the emitter resolves, so it
                    // is saved by the time connectSns or isConnectedSns receives it.
                    val sessionManager = callbackWrapper.sessionManager as PersistedSessionManager
                    sessionManager.restoreAllSessionsIfNecessary()
                    sessionManager.internalSetSession(session.id, session, true)
                    callbackWrapper.callback.emitter.onSuccess(session)
                } else if (intent != null && intent.hasExtra("auth_error")) {
                    // An auth error sent back by the Twitter screen is passed on as is; without
                    // one a generic TwitterAuthException is created.
                    callbackWrapper.failure(intent.getSerializableExtra("auth_error") as TwitterAuthException)
                } else {
                    callbackWrapper.failure(TwitterAuthException("Authorize failed."))
                }
                // Clearing the handler ends the pending authorization so a later result is not
                // routed to it again.
                authHandlerRef.set(null)
            }
        } else {
            // Only logged; the LINE check below still runs.
            Twitter.getLogger().e("Authorize not in progress", null)
        }

        // LINE
        if (requestCode == ReportSource.LINE_CONNECT.value || requestCode == ReportSource.LINE_LOGIN.value) {
            // A missing intent or result becomes an internal-error result, which the when below
            // ignores like any non-success code.
            val result = if (intent == null) {
                LineLoginResult.internalError("Callback intent is null")
            } else {
                intent.getParcelableExtra<LineLoginResult>("authentication_result")
                    ?: LineLoginResult.internalError("Authentication result is not found.")
            }
            when (result.responseCode) {
                LineApiResponseCode.SUCCESS -> {
                    // A success without an access token returns without showing anything.
                    val accessToken = result.lineCredential?.accessToken?.tokenString ?: run {
                        return
                    }
                    showProgressDialog(getString(R.string.message_loading))
                    // Example: requestCode equal to LINE_LOGIN.value makes isLogin true, so
                    // loginSnsUser then saveLoginUser runs and onLineLogin is called;
                    // LINE_CONNECT.value runs connectSnsUser then getMyUser(false) and calls
                    // onLineConnect.
                    val isLogin = requestCode == ReportSource.LINE_LOGIN.value
                    val request = if (isLogin) {
                        val interactor = userInteractor
                        interactor.api
                            .loginSnsUser(
                                LoginSnsUserRequest(
                                    interactor.uuidProvider.getUuid(),
                                    "flatalk",
                                    "YOUR_API_SECRET",
                                    "line",
                                    accessToken = accessToken
                                )
                            )
                            .subscribeOn(Schedulers.io())
                            .flatMap { interactor.saveLoginUser(it) }
                    } else {
                        // Unlike login, the connect request is built without the secret argument.
                        val interactor = userInteractor
                        interactor.api
                            .connectSnsUser(
                                LoginSnsUserRequest(
                                    interactor.uuidProvider.getUuid(),
                                    "flatalk",
                                    snsType = "line",
                                    accessToken = accessToken
                                )
                            )
                            .andThen(interactor.getMyUser(false))
                            .subscribeOn(Schedulers.io())
                    }
                    // Both branches emit a UserResponse, observed on the main thread so the hooks
                    // and error display touch the UI safely.
                    request
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { hideProgressDialogAfterActivityResult() }
                        .subscribe(
                            { onLineAuthResult(isLogin, it) },
                            { showActivityResultError(it) }
                        )
                    return
                }
                else -> return
            }
        }
    }

    private fun hideProgressDialogAfterActivityResult() {
        hideProgressDialog()
    }

    private fun onLineAuthResult(
        isLogin: Boolean,
        user: UserResponse
    ) {
        if (isLogin) {
            onLineLogin()
        } else {
            onLineConnect()
        }
    }

    private fun showActivityResultError(error: Throwable) {
        showError(error)
    }
}
