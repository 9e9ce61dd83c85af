/*
 * Shows a sign-in screen offering LINE, Twitter, email and, when available, a restore of an
 * earlier account, in either a save mode that connects providers or a login mode, chosen by an
 * intent extra. Each provider button and the restore row first pass through confirmBeforeOverride,
 * which asks for confirmation only when the warning extra is set. The screen closes when a LINE or
 * Twitter callback fires, when an AccountInputDoneEvent arrives through EventBus, or when a
 * restore succeeds. Restorable users are fetched only in login mode with showTips on, and
 * updateRestoreView redraws the restore row whenever that list changes.
 */
package jp.bralevio.android.core.setting.login

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import app.ui.drawable.RippleStateDrawable
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.LayoutRes
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.base.SocialLoginActivity
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.unsafeLazy
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AccountTakeoverActivity : SocialLoginActivity() {

    /**
     * Read once in onCreate; when true, every button and the restore row must be confirmed in a
     * dialog before their action runs.
     */
    private var showWarning = false
    /**
     * True selects connectLine, connectTwitter and SAVE_EMAIL, and skips fetching restorable
     * users; false selects the login variants.
     */
    private var saveMode = false

    /**
     * In either mode, a completed LINE or Twitter connect or login ends this screen.
     */
    override fun onLineConnected() {
        finish()
    }

    override fun onLineLoggedIn() {
        finish()
    }

    override fun onTwitterConnected() {
        finish()
    }

    override fun onTwitterLoggedIn() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.core_activity_account_takeover)
        // Paired with unregister in onDestroy so that onEventMainThread receives
        // AccountInputDoneEvent while the activity is alive.
        EventBus.getDefault().register(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setSupportActionBar(findViewById(ViewResourceIds.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = ""
        }

        // Missing extras default to false, which gives plain login with no warning dialog.
        showWarning = intent.getBooleanExtra(EXTRA_WARNING, false)
        saveMode = intent.getBooleanExtra(EXTRA_SAVE, false)

        findViewById<TextView>(ViewResourceIds.textTitle).text =
            getString(if (saveMode) StringResources.core_account_save else StringResources.common_login)
        findViewById<TextView>(ViewResourceIds.textSubTitle).text =
            getString(if (saveMode) StringResources.core_account_save_description else StringResources.core_account_login_description)

        findViewById<TextView>(ViewResourceIds.textLine).text =
            getString(if (saveMode) StringResources.core_account_save_with_line else StringResources.core_account_login_with_line)
        findViewById<TextView>(ViewResourceIds.textTwitter).text =
            getString(if (saveMode) StringResources.core_account_save_with_twitter else StringResources.core_account_login_with_twitter)
        findViewById<TextView>(ViewResourceIds.textMail).text =
            getString(if (saveMode) StringResources.core_account_save_with_email else StringResources.core_account_login_with_email)

        findViewById<FrameLayout>(ViewResourceIds.buttonLine).apply {
            background = RippleStateDrawable(resources, ColorRes.brand_line_green)
            // The same showTips flag also gates fetchRestoredUsers; reading it here triggers the
            // lazy injection of accountFeatures.
            visibility = if (accountFeatures.showTips) {
                View.VISIBLE
            } else {
                View.GONE
            }

            onClick {
                confirmBeforeOverride(showWarning) {
                    if (saveMode) {
                        connectLine()
                    } else {
                        loginWithLine()
                    }
                }
            }
        }
        findViewById<FrameLayout>(ViewResourceIds.buttonTwitter).apply {
            background = RippleStateDrawable(resources, ColorRes.brand_twitter_blue)

            onClick {
                confirmBeforeOverride(showWarning) {
                    if (saveMode) {
                        connectTwitter()
                    } else {
                        loginWithTwitter()
                    }
                }
            }
        }
        findViewById<FrameLayout>(ViewResourceIds.buttonMail).apply {
            background = RippleStateDrawable(
                resources,
                ColorRes.core_surface,
                ColorRes.grey_200,
                strokeWidthDp = 1f
            )

            onClick {
                confirmBeforeOverride(showWarning) {
                    // The email flow has no callback here, so its completion reaches this screen
                    // only as an AccountInputDoneEvent.
                    appSettings.openAccountInput(if (saveMode) AccountInputFragment.AccountInputMode.SAVE_EMAIL else AccountInputFragment.AccountInputMode.LOGIN_EMAIL)
                }
            }
        }

        findViewById<LinearLayout>(ViewResourceIds.buttonRestoreLogin).onClick(::onRestoreLoginClick)

        // With the list still empty, this first pass hides the restore group until the fetch
        // delivers users.
        updateRestoreView()
        fetchRestoredUsers()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this by its method name on the main thread for each posted
     * AccountInputDoneEvent.
     */
    fun onEventMainThread(event: AccountInputFragment.AccountInputDoneEvent) {
        finish()
    }

    /**
     * Without a warning the callback runs at once; with one, it runs only from the positive
     * button, and Cancel or dismissing drops the action.
     */
    private fun confirmBeforeOverride(warning: Boolean, callback: ConfirmCallback) {
        if (warning) {
            AlertDialog.Builder(this).apply {
                setTitle(StringResources.core_account_data_takeover_override_title)
                setMessage(StringResources.core_account_data_takeover_override_message)
                setNegativeButton(StringResources.common_cancel, null)
                setPositiveButton(StringResources.core_account_data_takeover_override_ok) { _, _ -> callback.onConfirm() }
            }.show()
        } else {
            callback.onConfirm()
        }
    }

    /**
     * Used only to supply the name under which imageLoader is looked up; this activity is passed
     * as its parameter.
     */
    private val actionSheetStyle: ActionSheetStyle by inject(mode = LazyThreadSafetyMode.NONE) {
        parametersOf(this)
    }

    /**
     * LazyThreadSafetyMode.NONE skips synchronization; every read shown comes from activity
     * callbacks or main-thread observers.
     */
    private val accountFeatures: FeatureFlags by inject(mode = LazyThreadSafetyMode.NONE)

    // The image loader implementation is picked by the name the config provides.
    private val imageLoader: ImageLoader by unsafeLazy {
        get<ImageLoader>(named(actionSheetStyle.imageLoaderComponentName)) {
            parametersOf(this)
        }
    }

    /**
     * Stays empty until a successful fetch replaces it; no other code changes it.
     */
    private var restoredUsers: List<User> = emptyList()

    private fun fetchRestoredUsers() {
        // For example, in save mode or with showTips off, nothing is fetched and the restore group
        // stays hidden.
        if (accountFeatures.showTips && !saveMode) {
            addDisposable(
                userInteractor.usersByDeviceUuid
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ users ->
                        restoredUsers = users
                        // Runs on the main thread because of observeOn, so it can touch views.
                        updateRestoreView()
                    }, {
                        // On failure the list stays empty and the restore group stays hidden.
                    })
            )
        }
    }

    private fun onRestoreLoginClick() {
        confirmBeforeOverride(showWarning) {
            // With exactly one stored user there is nothing to choose, so it restores directly;
            // otherwise the dialog lists them and calls restoreLogin with the one tapped.
            if (restoredUsers.size == 1) {
                restoreLogin(restoredUsers.first())
            } else {
                RestoreUserDialog(imageLoader, this, restoredUsers, ::restoreLogin).show()
            }
        }
    }

    private fun restoreLogin(user: User) {
        // doFinally below hides the progress after either success or error.
        showMessage(getString(StringResources.common_loading))

        addDisposable(
            userInteractor
                .restoreUser(user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    hideProgress()
                }
                .subscribe({
                    // The screen closes only on success; on error it stays open and shows the
                    // error.
                    finish()
                }, { err ->
                    showError(err)
                })
        )
    }

    private fun updateRestoreView() {
        // A Group switches the visibility of every view it references together.
        val v = findViewById<Group>(ViewResourceIds.groupRestoreLogin)
        v.visibility = if (restoredUsers.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // One user shows that user's nickname and avatar; with three users, for example, the row
        // shows the generic old-users text and hides the icon.
        if (restoredUsers.size == 1) {
            val user = restoredUsers.first()

            findViewById<TextView>(ViewResourceIds.textRestoreUserNickname).apply {
                text = user.nickname
            }

            imageLoader.loadAvatar(
                user,
                findViewById(ViewResourceIds.imageRestoreUserIcon)
            )
        } else if (restoredUsers.size > 1) {
            findViewById<TextView>(ViewResourceIds.textRestoreUserNickname).apply {
                text = getString(StringResources.core_account_login_to_old_users)
            }

            findViewById<ImageView>(ViewResourceIds.imageRestoreUserIcon).apply {
                visibility = View.GONE
            }
        }
    }

    companion object {

        /**
         * Keys read in onCreate; callers must put the extras under these same strings.
         */
        private const val EXTRA_WARNING = "warning"
        private const val EXTRA_SAVE = "save"
    }

    /**
     * Declared as a fun interface so the button handlers can pass plain lambdas to
     * confirmBeforeOverride.
     */
    fun interface ConfirmCallback {

        fun onConfirm()
    }
}
