/*
 * A shared base for the app's activities that applies the stored language, night mode and portrait
 * lock. It also shows progress, error, maintenance and recaptcha dialogs, and hands out ad
 * loaders, navigators and permission checks to the screens built on it. Screens of the view-model
 * generation override vm and getSubVms, and onCreate collects their common state in
 * lifecycleScope. Rx work from both RxJava generations goes into one CompositeDisposable that
 * onDestroy disposes. The language and dark mode seen in onCreate are compared again in onResume,
 * which recreates the activity when either has changed since.
 */
package jp.bralevio.android.core.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.logging.LocaleManager
import app.logging.LocaleManager.SupportLanguage
import app.media.image.RecaptchaVerifier
import app.util.date.ActionThrottler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.ads.adloader.BannerLoader
import jp.bralevio.android.ads.adloader.NativeAdLoader
import jp.bralevio.android.ads.adloader.RewardedAdLoader
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.ColorRes
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.DebugMenuController
import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ads.AdsConfig
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.common.ActionDialog
import jp.bralevio.android.core.common.AppNavigator
import jp.bralevio.android.core.common.CommonDialogs
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.maintenance.MaintenanceErrorDialog
import jp.bralevio.android.core.model.ReportTopic
import jp.bralevio.android.core.post.PostErrorObserver
import jp.bralevio.android.core.report.ReportInquiryActivity
import jp.bralevio.android.features.network.CommonApi
import jp.bralevio.android.utils.view.MessageProgressDialog
import jp.bralevio.android.utils.view.applyNightMode
import jp.bralevio.android.utils.view.isDarkMode
import jp.bralevio.android.utils.view.lazyInit
import org.koin.android.ext.android.get
import androidx.lifecycle.lifecycleScope
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.ProgressDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseActivity : AppCompatActivity(), ScreenView {

    /**
     * Stays null unless onPostCreate runs with core.isDebug, so the key callbacks then pass events
     * on untouched.
     */
    private var keyListener: DebugMenuController? = null

    /**
     * Snapshot taken in onCreate and compared in onResume together with supportLanguage.
     */
    private var isDarkTheme = false

    /**
     * Holds the recaptcha dialog so that a successful server check in sendPushToken can dismiss
     * it.
     */
    private var currentDialog : ActionDialog? = null

    protected val core: AppConfig by inject()

    protected val analytics: AnalyticsDispatcher by inject()

    protected val stateRelay = ActionThrottler()

    protected val preferences: CorePreferences by inject()

    /** Where the older screens find the session (`CurrentUserHelper.findCurrentUser(dataStore, realm)`): the preferences. */
    protected val realm: CorePreferences get() = preferences

    private val dialogConfig: ActionSheetStyle by inject()

    private val commonApi: CommonApi by inject()

    val giftNavigator: gift.GiftNavigator by inject()

    /** The view-model generation's app-wide navigator, its preferences and features (as BaseFragment's). */
    protected val navigator: jp.bralevio.android.core.common.Navigator by inject()
    val corePreferences: CorePreferences get() = preferences
    val featureConfig: feature.FeatureConfig by inject()

    /**
     * A resource id of 0 stands for no text and gives null instead of a lookup, so
     * getStringOrNull(0) is null.
     */
    fun getStringOrNull(id: Int): String? = if (id == 0) null else getString(id)

    private var supportLanguage: SupportLanguage = SupportLanguage.AUTO

    private val disposables = CompositeDisposable()

    /**
     * Built on first use by showMessage or hideProgress, with this activity as its context through
     * requireContext.
     */
    private val loadingDialog: MessageProgressDialog by lazy {
        MessageProgressDialog(requireContext(), true)
    }

    private val maintenanceHandler: MaintenanceErrorDialog by lazyInit {
        MaintenanceErrorDialog(requireContext())
    }

    override fun showMessage(message: String) {
        loadingDialog.message = message
        loadingDialog.show()
    }

    override fun hideProgress() {
        loadingDialog.dismiss()
    }

    /**
     * Reads the stored language through currentSupportLanguage and hands it to LocaleManager
     * before the superclass attaches the context.
     */
    override fun attachBaseContext(context: Context) {
        LocaleManager.applyLocale(this, currentSupportLanguage())
        super.attachBaseContext(context)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Work of the RxJava 3 screens, disposed with the rest in onDestroy. */
    fun addDisposable(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        // Wraps the RxJava 3 handle in an RxJava 2 Disposable whose action disposes it, so one
        // CompositeDisposable can hold work of both generations.
        disposables.add(io.reactivex.disposables.Disposables.fromAction(disposable::dispose))
    }

    /** False for a screen that may turn with the device, such as the video player. */
    protected open val forcePortrait = true

    open fun closeScreen() = finish()

    fun setResultOk(data: android.content.Intent) = setResult(RESULT_OK, data)

    /**
     * Does nothing when the language is unchanged. Otherwise it stores the locale's language code,
     * or an empty string when the language has no locale, and finishes. Activities left behind
     * pick up the change in their onResume.
     */
    protected fun changeLanguage(newSupportLanguage: SupportLanguage) {
        if (currentSupportLanguage() != newSupportLanguage) {
            preferences.appLanguage = newSupportLanguage.locale?.language ?: ""
            finish()
        }
    }

    /**
     * Parsed from preferences on every call, so it reflects a change saved by any other screen.
     */
    protected fun currentSupportLanguage(): SupportLanguage {
        return SupportLanguage.fromLanguageString(preferences.appLanguage)
    }

    override val appSettings: AppNavigator
        get() = appNavigator

    override fun reload() {
        maintenanceHandler.show()
    }

    override fun showError(throwable: Throwable) {
        showErrorDialog(throwable)
    }

    override val adLoader: RewardedAdLoader
        get() = rewardedLoader

    override val bannerLoader: BannerLoader
        get() = bannerAdLoader

    override val errorHandler: CommonDialogs
        get() = commonSettings

    override val nativeAdLoader: NativeAdLoader
        get() = interstitialLoader

    // The view-model generation's names for the members above, as its dialogs forward to the activity.
    val rewardedAdLoader: RewardedAdLoader get() = adLoader
    val interstitialAdLoader: BannerLoader get() = bannerLoader
    /**
     * PermissionsChecker is fetched from Koin on each call rather than held.
     */
    fun hasPermissions(type: permission.PermissionType): Boolean = get<permission.PermissionsChecker>().isGranted(type)
    fun checkPermissions(type: permission.PermissionType, onChecked: (Boolean) -> Unit) =
        get<permission.PermissionsChecker>().check(type, onChecked)
    fun showProgressDialog(message: String) = showMessage(message)
    fun hideProgressDialog() = hideProgress()
    /**
     * A textId of 0 falls back to fallbackText: Shown with textId 0 and fallbackText "Uploading"
     * shows "Uploading". Any state other than Shown hides the dialog.
     */
    fun updateProgressDialog(progress: ProgressDialog) =
        if (progress is ProgressDialog.Shown) showMessage(if (progress.textId != 0) getString(progress.textId) else progress.fallbackText) else hideProgress()
    fun showFeatureMaintenanceDialog() = maintenanceHandler.show()
    fun toast(messageId: Int?, isLong: Boolean) {
        // A null messageId returns from the function before any toast is made.
        android.widget.Toast.makeText(this, getString(messageId ?: return), if (isLong) 1 else 0).show()
    }
    /**
     * Quantity goes in twice: once to pick the plural form and once as the format argument, so 3
     * with a "%d items" form gives "3 items".
     */
    fun getQuantityString(resId: Int, quantity: Int): String = resources.getQuantityString(resId, quantity, quantity)

    /**
     * Night mode is applied before the orientation lock and the snapshots. The vm and sub-vm state
     * is collected in lifecycleScope, so collection ends with the activity's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.applyNightMode(preferences.darkThemeMode)
        if (forcePortrait) try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e : IllegalStateException) {
            // ignored when the orientation can't be fixed
        }
        supportLanguage = currentSupportLanguage()
        isDarkTheme = resources.isDarkMode()
        // Errors reported to PostErrorObserver reach the same showError path as view-model errors.
        lifecycle.addObserver(PostErrorObserver(get(), ::showError))
        (listOfNotNull(vm) + getSubVms()).forEach { it.commonState.onEach { state ->
            state.closeEvent?.observe { closeScreen() }
            // Sets RESULT_OK with no data, unlike setResultOk.
            state.resultOk?.observe { setResult(RESULT_OK) }
            state.progress?.observe { if (it is ProgressDialog.Shown) showMessage(if (it.textId != 0) getString(it.textId) else it.fallbackText) else hideProgress() }
            state.error?.observe(::showError)
        }.launchIn(lifecycleScope) }
    }

    /** View models beside [vm] whose common state the screen shows too. */
    open fun getSubVms(): List<BaseViewModel<*>> = emptyList()

    /**
     * The view model of a screen of the view-model generation: its common state closes the
     * screen, sets the OK result and shows the progress dialog and errors.
     */
    open val vm: BaseViewModel<*>?
        get() = null

    /** The view-model generation's dialogs over the activity in front. */
    protected val dialog: ui.DialogManager by inject()

    /**
     * Disposing before super cancels pending Rx callbacks before the activity is torn down. A
     * CompositeDisposable that is already disposed also disposes anything added to it later.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Each key callback forwards the code to the debug controller when there is one and still
     * returns the superclass result, so normal key handling is unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        keyListener?.updateItem(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        keyListener?.removeItem(keyCode)
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        keyListener?.refreshItem(keyCode)
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Created after onCreate, with this activity passed to Koin as the controller's parameter.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (core.isDebug) {
           keyListener = get<DebugMenuController> { parametersOf(this) }
        }
    }

    /**
     * If another screen saved a new language or the system switched dark mode while this one was
     * paused, the snapshot no longer matches and recreate runs. The new onCreate then takes fresh
     * snapshots.
     */
    override fun onResume() {
        super.onResume()
        if (supportLanguage != currentSupportLanguage() ||
            isDarkTheme != resources.isDarkMode()) recreate()
    }

    override fun onSupportNavigateUp(): Boolean {
        androidx.core.app.ActivityCompat.finishAfterTransition(this)
        // When this activity is the task root, finishing would leave the task empty, so the main
        // screen is opened too. Returning true marks the up action as handled.
        if (isTaskRoot) {
            appSettings.openMainScreen()
        }
        return true
    }

    /**
     * Loads an interstitial when ads are on and shows it: onAdDisplayed runs as it shows, and
     * onAdHidden after it (the loader reports no close) or at once when there is no ad to show.
     */
    protected fun loadAndShowInterstitialAdIfNeeded(onAdDisplayed: () -> Unit, onAdHidden: () -> Unit) {
        // AdsManager is fetched from Koin on each call. When ads are off, only onAdHidden runs, so
        // the caller still continues.
        val adsManager = get<AdsManager>()
        if (!adsManager.isAdsEnabled()) {
            onAdHidden()
            return
        }
        // The interstitial loads through the banner loader and its result is moved to the main
        // thread before any UI is touched. A load error skips onAdDisplayed and only calls
        // onAdHidden.
        addDisposable(adsManager.loadInterstitialAd(bannerAdLoader)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onAdDisplayed()
                bannerAdLoader.show()
                onAdHidden()
            }, {
                onAdHidden()
            }))
    }

    private fun sendPushToken() {
        // Gets a recaptcha token for core.recaptchaSiteKey, then checks it with the server on the
        // io scheduler. On success the recaptcha dialog is dismissed and cleared. A failure at
        // either step goes to showErrorDialog, where a CaptchaRequired answer opens a new
        // recaptcha dialog in currentDialog.
        RecaptchaVerifier(this, core.recaptchaSiteKey).verifyRecaptcha({ token ->
            addDisposable(commonApi.verifyRecaptcha(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    currentDialog?.dismiss()
                    currentDialog = null
                }, {
                    showErrorDialog(it)
                }))
        }, {
            showErrorDialog(it)
        })
    }

    /**
     * Bans show nothing, a required captcha opens the recaptcha dialog and feature maintenance
     * opens the maintenance dialog. Any other error gets a dialog that cannot be cancelled, so
     * only its buttons close it, and onConfirm runs on "got it". showError passes no onConfirm, so
     * the empty default applies.
     */
    private fun showErrorDialog(throwable: Throwable, onConfirm: () -> Unit = {}) {
        val errorCode = AppError.errorResponse(throwable)?.errorCode
        val type = AppError.errorType(throwable, errorCode)
        when (type) {
            AppError.Type.UserBanned, AppError.Type.UserTemporaryBanned -> {
                // no dialog for banned users
                return
            }
            AppError.Type.CaptchaRequired -> {
                showRecaptchaDialog()
                return
            }
            AppError.Type.FeatureMaintenance -> {
                maintenanceHandler.show()
                return
            }
            else -> {
            }
        }
        // An errorCode of 403 gives the common_error text followed by " (403)". With no code, the
        // title is that text alone.
        val title = getString(StringResources.common_error) + (errorCode?.let { " ($it)" } ?: "")
        val msg = when(type) {
            AppError.Type.Offline -> getString(StringResources.core_error_offline)
            else -> AppError.errorMessage(this, errorCode)
        }
        val dialog = AlertDialog.Builder(this)
        dialog.setCancelable(false)
        dialog.setTitle(title)
        dialog.setMessage(msg)
        dialog.setNegativeButton(StringResources.common_gotit) { _, _ ->
            onConfirm.invoke()
        }
        // Compares the resolved text, so the contact button appears only when errorMessage
        // returned the generic try-again message. The button opens a bug report carrying the error
        // code.
        if (msg == getString(StringResources.core_error_try_again)) {
            dialog.setPositiveButton(StringResources.core_setting_contact) { _, _ ->
                ReportInquiryActivity.start(this, ReportTopic.BUG_REPORT, errorCode)
            }
        }
        dialog.show()
    }

    private fun showRecaptchaDialog() {
        // The first button starts the recaptcha check. The "not now" button is given no handler of
        // its own.
        currentDialog = ActionDialog(this, dialogConfig,
            titleRes = StringResources.features_recaptcha_dialog_title,
            messageRes = StringResources.features_recaptcha_dialog_message,
            imageRes = DrawableResources.features_img_alert_recaptcha,
            button1TextRes = StringResources.features_recaptcha_dialog_positive_button,
            button1ColorRes = ColorRes.core_primary,
            button2TextRes = StringResources.common_not_now,
            onAction1Click = {
                sendPushToken()
                false
            }
        )
        currentDialog?.setCancelable(false)
        currentDialog?.show()
    }

    protected val appNavigator: AppNavigator by lazyInit {
        // The navigator is built around this activity and served to screens through appSettings.
        AppNavigator(get(), core, get(), this)
    }

    /**
     * This activity is passed as both Koin parameters of CommonDialogs, which screens reach as
     * errorHandler.
     */
    private val commonSettings: CommonDialogs by inject() {
        parametersOf(this, this)
    }

    private val interstitialLoader: NativeAdLoader by lazyInit {
        // Built with AdsConfig's adMobNativeAdUnitId and served to screens as nativeAdLoader.
        NativeAdLoader(this, get<AdsConfig>().adMobNativeAdUnitId)
    }

    /**
     * Serves both as bannerLoader and as the loader that loadAndShowInterstitialAdIfNeeded loads
     * and shows through.
     */
    private val bannerAdLoader: BannerLoader by lazyInit {
        BannerLoader(this)
    }

    private val rewardedLoader: RewardedAdLoader by lazyInit {
        RewardedAdLoader(this)
    }

    /**
     * The activity is its own context, which the lazily built dialogs use.
     */
    override fun requireContext(): Context {
        return this
    }
}
