/*
 * Shows the current user's username and Twitter connection state, with buttons that open account
 * input screens for email, ID and password, or connect or disconnect Twitter. The labels are
 * refreshed from userInteractor.currentUser in onResume, after a Twitter connect, and after a
 * successful disconnect. Each button reads currentUser when it is clicked rather than when it is
 * created, so its choice follows the latest user state.
 */
package jp.bralevio.android.core.setting.login

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.base.SocialLoginActivity
import jp.bralevio.android.core.setting.login.AccountInputFragment.AccountInputMode.*
import jp.bralevio.android.utils.view.setOnClick
import kotlinx.android.synthetic.main.core_activity_account_edit.*

class AccountEditActivity : SocialLoginActivity() {

    private fun updateUI() {
        val user = userInteractor.currentUser
        // Connected means twitterId is non-null and non-empty; a null user counts as not
        // connected.
        val isTwitterConnected = user?.twitterId.isNullOrEmpty().not()
        twitterStatusTextView.setText(if (isTwitterConnected) StringResources.common_connecting else StringResources.common_connect)
        // A null user sets null text, leaving the field empty.
        idTextView.text = user?.username
    }

    override fun onTwitterConnected() {
        updateUI()
    }

    // Disconnects when already connected, otherwise starts the connect flow
    private fun onTwitterClick(isTwitterConnected: Boolean) {
        if (isTwitterConnected) {
            connectAccount("twitter")
        } else {
            connectTwitter()
        }
    }

    // Calls disconnectSnsAccount for the given name, refreshes the UI on the main thread on
    // success, and passes failures to showError. The subscription is handed to addDisposable.
    private fun connectAccount(snsName: String) {
        userInteractor.disconnectSnsAccount(snsName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateUI()
            }, {
                showError(it)
            })
            .run { addDisposable(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_account_edit)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setTitle(StringResources.core_setting_account_edit)
        mailButton.setOnClick {
            val user = userInteractor.currentUser
            // With no email on file the input screen opens in SAVE_EMAIL mode; otherwise it opens
            // in UPDATE_EMAIL mode.
            appSettings.openAccountInput(if (user?.email.isNullOrEmpty()) SAVE_EMAIL else UPDATE_EMAIL)
        }

        twitterButton.setOnClick {
            val user = userInteractor.currentUser
            val isTwitterConnected = user?.twitterId.isNullOrEmpty().not()
            // The message and positive label follow the state read at click time, and the positive
            // button passes that same state on, so the action matches what the dialog showed.
            AlertDialog.Builder(this)
                .setMessage(if (isTwitterConnected) {
                    StringResources.core_setting_account_twitter_connect_message_cancel
                } else {
                    StringResources.core_setting_account_twitter_connect_message
                })
                .setNegativeButton(StringResources.common_cancel, null)
                .setPositiveButton(if (isTwitterConnected) {
                    StringResources.common_disconnect
                } else {
                    StringResources.common_connect
                }) { _, _ -> onTwitterClick(isTwitterConnected) }
                .show()
        }

        idButton.setOnClick {
            appSettings.openAccountInput(UPDATE_ID)
        }

        passwordButton.setOnClick {
            val user = userInteractor.currentUser
            // A password change needs a registered email; without one, only an explanatory dialog
            // is shown.
            if (user?.email.isNullOrEmpty().not()) {
                appSettings.openAccountInput(UPDATE_PASSWORD)
            } else {
                AlertDialog.Builder(this)
                    .setMessage(StringResources.core_setting_account_email_not_registered_dialog_message)
                    .setPositiveButton(StringResources.common_gotit, null)
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume keeps the labels in line with currentUser whenever the screen
        // returns to the front.
        updateUI()
    }
}
