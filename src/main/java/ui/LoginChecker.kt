package ui

import interactor.UserInteractor
import jp.bralevio.android.core.R
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.LoginCheckKey

/**
 * The sign-in gate of the view-model generation: a signed-in user passes; a guest is asked to
 * sign in (the prompt's event tells where it was met) and does not pass.
 */
class LoginChecker(
    private val userInteractor: UserInteractor,
    private val dialog: DialogManager,
    private val analytics: Analytics,
    private val openLogin: () -> Unit,
) {

    fun isLoggedIn(): Boolean = userInteractor.isLoggedIn()

    /** True when signed in; else shows the sign-in prompt and answers false. */
    fun check(key: LoginCheckKey): Boolean {
        if (isLoggedIn()) return true
        onLoginRequired(key)
        return false
    }

    fun onLoginRequired(key: LoginCheckKey) {
        analytics.track(AnalyticsEvent("login_required", mapOf("key" to key.value)))
        dialog.showDialog(
            messageRes = R.string.profile_login_alert_message,
            positiveButton = DialogButton(R.string.profile_login_alert_login, openLogin),
            negativeButton = DialogButton(R.string.common_cancel),
        )
    }

    fun requestLogin(key: LoginCheckKey) = onLoginRequired(key)

    fun requireLogin(key: LoginCheckKey): Boolean = check(key)
}
