/*
 * Runs an action only when the repository holds a current user; otherwise it shows the login
 * alert.
 */
package jp.bralevio.android.core.common

import jp.bralevio.android.core.user.UserRepository

class LoginGate(
    private val userInteractor: UserRepository,
    private val showLoginAlert: () -> Unit
) {
    fun requireLogin(onLoggedIn: () -> Unit) {
        if (isLoggedIn()) {
            onLoggedIn()
        } else {
            // In this branch onLoggedIn is not run, and nothing here runs it later once the user
            // signs in.
            showLoginAlert()
        }
    }

    fun isLoggedIn(): Boolean = userInteractor.currentUser != null
}
