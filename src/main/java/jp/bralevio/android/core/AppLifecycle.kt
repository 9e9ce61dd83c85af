/*
 * Follows activity lifecycle callbacks to keep track of the resumed BaseActivity, and runs
 * app-wide checks against it. On construction it fetches ban words, creates notification channels
 * and, for a logged-in user, checks the VIP subscription and registers the FCM token. Each time
 * the launcher activity resumes, it checks maintenance, shows the ID card dialog when required,
 * refreshes the user and checks for updates. The async results, as well as ban changes, act only
 * on currentActivity, which is cleared on pause, so they do nothing while no BaseActivity is
 * resumed.
 */
package jp.bralevio.android.core

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.logging.DisposableUtils
import app.logging.Logger
import app.util.date.DateHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.core.ban.BanTimer
import jp.bralevio.android.core.ban.BannedActivity
import jp.bralevio.android.core.ban.TemporaryBannedActivity
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.billing.PurchaseManager
import jp.bralevio.android.core.common.AgeRestrictDialog
import jp.bralevio.android.core.common.UpdateDialogPresenter
import jp.bralevio.android.core.common.AppNavigator.IntentFactory
import jp.bralevio.android.core.fcm.PushNotifier
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.core.user.ConfigSyncer
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.user.VipSubscriptionManager

class AppLifecycle(
    application: Application,
    private val appConfig: AppConfig,
    private val featureConfig: FeatureFlags,
    private val configInteractor: ConfigSyncer,
    private val userInteractor: UserRepository,
    private val paymentInteractor: VipSubscriptionManager,
    private val corePreferences: CorePreferences,
    private val maintenance: FeatureMaintenance,
    private val ban: BanTimer,
    private val intents: IntentFactory,
    private val updater: UpdateDialogPresenter
) : Application.ActivityLifecycleCallbacks {
    /**
     * The fields below are initialized after this block, so setupServices must not set them here,
     * because their initializers would reset them to null.
     */
    init {
        setupServices(application)

        // The ban callback can fire off the main thread, so the screen change is posted to the
        // current activity's UI thread; with no resumed activity it is dropped.
        ban.onBanChanged = {
            currentActivity?.runOnUiThread { showBanScreen() }
        }
    }

    private var currentActivity: BaseActivity? = null
    private var progressDialog: AgeRestrictDialog? = null
    private var dialog: Dialog? = null

    // region private methods

    private fun showIdCardCheck() {
        if (!userInteractor.isIdCardCheckRequired()) return

        // Only called from onActivityResumed after currentActivity is set, so this cast succeeds.
        val activity = currentActivity as BaseActivity

        // Both dialog kinds are stored so that dismissDialogs can close them when the activity
        // pauses.
        if (featureConfig.showNotifications) {
            progressDialog = AgeRestrictDialog(
                context = activity,
                navigator = activity.appSettings,
                cancelable = false,
                showContactButton = true
            ).apply { show() }
        } else {
            dialog = activity.errorHandler
                .showUnderageDialog(onPositiveButtonClick = {
                    ReportInquiryActivity.start(activity, ReportTopic.ID_CARD_CHECK)
                })
        }
    }

    private fun checkMaintenance() {
        Logger.debug(message = "Checking maintenance")

        // A cached maintenance flag shows the view at once, and the refreshed config then shows or
        // dismisses it.
        if (maintenance.isMaintenanceEnabled) {
            updateMaintenanceView(modeEnabled = true)
        }

        // The fetch has no error consumer, so its failures go to the global RxJava error handler
        // and the view keeps its state.
        DisposableUtils.add(
            disposable = configInteractor.fetchAppConfig()
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe {
                    updateMaintenanceView(modeEnabled = maintenance.isMaintenanceEnabled)
                }
        )
    }

    private fun dismissDialogs() {
        progressDialog?.dismiss()
        progressDialog = null

        dialog?.dismiss()
        dialog = null
    }

    private fun isBannedScreen(activity: Activity): Boolean {
        return activity is BannedActivity || activity is TemporaryBannedActivity
    }

    private fun isLauncherActivity(activity: Activity): Boolean {
        // True only when the class named in the main intent's component is the resumed activity's
        // class; a null component never matches.
        return intents.getMainIntent(activity).component?.className == activity::class.java.name
    }

    private fun setupServices(application: Application) {
        DisposableUtils.add(
            disposable = configInteractor.fetchBanWords()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { Logger.debug(message = "ban word save succeed") },
                    { Logger.error(message = "ban word save error") }
                )
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushNotifier().createNotificationChannels(context = application)
            Logger.debug(message = "Created notification channels")
        }

        // Payment and FCM setup need a logged-in user; without one, only ban words and channels
        // are set up here.
        if (userInteractor.currentUser != null) {
            initPaymentFlow(application)

            DisposableUtils.add(
                disposable = userInteractor.registerFcmToken().subscribe()
            )
        }
    }

    private fun refreshUser() {
        val currentUserId = corePreferences.currentUserId
        // An id of 0 means no user is stored, so nothing is fetched.
        if (currentUserId == 0L) return

        Logger.debug(message = "refreshing user")

        DisposableUtils.add(
            disposable = userInteractor.fetchUserProfile(userId = currentUserId)
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ban::clearBan)
        )
    }

    private fun initPaymentFlow(application: Application) {
        if (!featureConfig.showTips) return
        // The billing check runs only when tips are shown and the VIP state has expired.
        if (!paymentInteractor.hasExpiredVip()) return

        val purchaseManager = PurchaseManager(context = application)
        purchaseManager.startConnection {
            val hasActiveSubscription = purchaseManager.hasActiveSubscription(
                sku = appConfig.iapProductIdVip
            )
            // The check time is recorded whether or not a subscription is active, and the
            // connection is ended before the VIP refresh starts.
            corePreferences.lastVipSubscriptionCheckedTime = DateHelper.currentTimeSeconds()

            purchaseManager.endConnection()

            if (hasActiveSubscription) {
                paymentInteractor.refreshVip().subscribe()
            }
        }
    }

    private fun updateMaintenanceView(modeEnabled: Boolean) {
        // Acts on whichever activity is resumed when the fetch completes, and does nothing if none
        // is.
        currentActivity?.errorHandler
            ?.maintenanceManager
            ?.apply {
                if (modeEnabled) show() else dismiss()
            }
    }

    private fun showBanScreen() {
        val activity = currentActivity ?: return
        // Not relaunching while a ban screen is already shown stops it from stacking on itself.
        if (!ban.isBanActive || isBannedScreen(activity)) return

        // A ban with a set time opens the temporary ban screen; otherwise it opens the permanent
        // one.
        val intent = if (ban.isBanTimeSet) {
            Intent(activity, TemporaryBannedActivity::class.java)
        } else {
            Intent(activity, BannedActivity::class.java)
        }
        activity.startActivity(intent)
    }

    // endregion

    // region ActivityLifecycleCallbacks

    override fun onActivityPaused(activity: Activity) {
        // Runs for any activity, not only BaseActivity, so dialogs never outlive the screen they
        // were shown on.
        dismissDialogs()
        updater.dismissDialog()
        currentActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        // Other activities leave currentActivity null, so the checks and ban screen skip them.
        if (activity !is BaseActivity) return
        currentActivity = activity

        // The checks run on every resume of the launcher activity, including a return from another
        // screen.
        if (isLauncherActivity(activity)) {
            checkMaintenance()
            showIdCardCheck()
            refreshUser()

            updater.checkForUpdate(
                context = activity,
                navigator = activity.appSettings
            )
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    // endregion
}
