package jp.bralevio.android.core.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinPrivacySettings
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdFormat
import com.google.android.gms.ads.MobileAds
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import app.logging.DeviceInfo
import jp.bralevio.android.ads.adloader.AdMobBannerLoader
import jp.bralevio.android.ads.adloader.BannerAdBinder
import jp.bralevio.android.ads.adloader.BannerLoader
import jp.bralevio.android.ads.adloader.FiveAdLayoutLoader
import jp.bralevio.android.ads.adloader.RewardedAdLoader
import jp.bralevio.android.ads.admobadapter.TikTokAd
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.common.CommonDialogs
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.user.UserRepository
import java.util.EnumSet
import kotlin.reflect.KMutableProperty0

/**
 * Constructing this starts every ad SDK, so build it once per process, before any load or show
 * call.
 */
class AdsManager(
    context: Context,
    private val device: DeviceInfo,
    private val adsConfig: AdsConfig,
    private val corePreferences: CorePreferences,
    private val userInteractor: UserRepository,
) {
    /**
     * Emits once per completed reward ad. A PublishSubject keeps nothing, so a subscriber added
     * after the reward never sees it.
     */
    private val rewardEventsSubject = PublishSubject.create<Unit>()
    val rewardEvents: Observable<Unit> = rewardEventsSubject.hide()

    init {
        MobileAds.initialize(context)
        // The test flag of the Five config gets the debug flag.
        FiveAd.initialize(
            context,
            FiveAdConfig(adsConfig.fiveAppId).apply {
                formats = EnumSet.of(
                    FiveAdFormat.CUSTOM_LAYOUT,
                    FiveAdFormat.INTERSTITIAL_LANDSCAPE,
                    FiveAdFormat.INTERSTITIAL_PORTRAIT,
                    FiveAdFormat.VIDEO_REWARD,
                )
                isTest = adsConfig.isDebug
            },
        )
        // Amazon registration, logging and testing are only set up when Amazon ads are enabled, so
        // showBanner must use the same flag.
        if (adsConfig.isAmazonAdEnabled) {
            AdRegistration.getInstance(
                adsConfig.amazonAdAppId,
                context,
            )
            AdRegistration.enableLogging(adsConfig.isDebug)
            AdRegistration.enableTesting(adsConfig.isDebug)
        }
        TikTokAd.initialize(
            context = context,
            appId = adsConfig.tikTokAppId,
            appName = adsConfig.tikTokAppName,
            isDebug = adsConfig.isDebug,
        )

        // Consent is reported as granted unconditionally, on every construction.
        AppLovinPrivacySettings.setHasUserConsent(true, context)
    }

    fun showRewardDialog(
        dialogs: CommonDialogs,
        cause: RewardTrigger,
        action: () -> Unit,
    ) {
        // VIP users skip the limit check and the counter entirely.
        if (isAdsEnabled()) {
            val counter = getRewardCounter(cause)
            // The prompt replaces the action: with USER_SEARCH (limit 5), a count of 5 or more
            // shows the premium prompt and action never runs.
            if (counter.get() >= cause.limit) {
                dialogs.showPremiumPrompt(cause)
            } else {
                action.invoke()
            }
        } else {
            action.invoke()
        }
    }

    private fun maybeShowInterstitial(
        baseView: ScreenView,
        trigger: InterstitialTrigger,
    ) {
        val counter = getInterstitialCounter(trigger)
        // A female user needs twice the triggers: PROFILE_VISIT shows at 30 instead of 15.
        val limit = if (isFemaleUser()) trigger.femaleLimit else trigger.limit
        // The check is >=, not ==, so if a load fails the counter stays at or above the limit and
        // the next trigger retries.
        if (counter.get() >= limit) {
            val adLoader = baseView.bannerLoader
            baseView.addDisposable(
                loadInterstitialAd(adLoader).subscribe(
                    {
                        // The counter is reset only once a load completes, just before showing.
                        counter.set(0)
                        adLoader.show()
                    },
                    {
                        // The counter stays at or above the limit, so the next trigger retries.
                    },
                ),
            )
        }
    }

    // Counters are stored in the preferences so they survive app restarts
    private fun getInterstitialCounter(trigger: InterstitialTrigger): KMutableProperty0<Int> {
        return when (trigger) {
            InterstitialTrigger.PROFILE_VISIT -> corePreferences::adsInterstitialProfileVisitCount
            InterstitialTrigger.CHAT_MESSAGE_SEND -> corePreferences::adsInterstitialChatMessageSendCount
        }
    }

    private fun getRewardCounter(cause: RewardTrigger): KMutableProperty0<Int> {
        return when (cause) {
            RewardTrigger.USER_SEARCH -> corePreferences::adsRewardUserSearchCount
            RewardTrigger.CHAT_ROOM_CREATE -> corePreferences::adsRewardChatRoomCreateCount
        }
    }

    private fun isFemaleUser(): Boolean {
        // A null currentUser counts as not female.
        return userInteractor.currentUser?.gender == Gender.FEMALE.value
    }

    fun countInterstitialTrigger(
        baseView: ScreenView,
        cause: InterstitialTrigger,
    ) {
        // Triggers from VIP users are not counted at all, so the count does not build up while
        // VIP.
        if (!isAdsEnabled()) return
        val counter = getInterstitialCounter(cause)
        counter.set(counter.get() + 1)
        maybeShowInterstitial(baseView, cause)
    }

    /**
     * The view-model generation's form of the reward counts: a use of [placement] counts towards
     * its reward gate (a search, a new chat room); the other placements have none.
     */
    fun requestAd(placement: AdPlacement) {
        when (placement) {
            AdPlacement.USER_SEARCH -> incrementRewardCount(RewardTrigger.USER_SEARCH)
            AdPlacement.CHAT_ROOM_CREATE -> incrementRewardCount(RewardTrigger.CHAT_ROOM_CREATE)
            else -> Unit
        }
    }

    /**
     * Unlike countInterstitialTrigger, this counts even when ads are disabled.
     */
    fun incrementRewardCount(cause: RewardTrigger) {
        val count = getRewardCounter(cause)
        count.set(count.get() + 1)
    }

    /**
     * Requests to the screens that show ads; the application asks for the splash ad here when the
     * app comes back to the front.
     */
    enum class Action {
        SHOW_SPLASH
    }

    val actions: PublishSubject<Action> = PublishSubject.create()

    /** Asks full-screen players to close when the splash ad is about to show (RxJava 3). */
    val finishRequests: io.reactivex.rxjava3.subjects.PublishSubject<Unit> =
        io.reactivex.rxjava3.subjects.PublishSubject.create()

    init {
        actions.filter { it == Action.SHOW_SPLASH }.subscribe { finishRequests.onNext(Unit) }
    }

    /**
     * A splash ad is due when ads are on and the open-app ad counter has come round.
     */
    fun isSplashAdReady(): Boolean = isAdsEnabled() && corePreferences.shouldShowOpenAd()

    /** Whether ads show: not for VIP users (the view-model generation's name). */
    val isEnabled: Boolean get() = isAdsEnabled()

    /** Whether the lists show native ads (the chat list's name). */
    val isNativeAdEnabled: Boolean get() = isAdsEnabled()

    /** The row that stands for a native ad while it loads. */
    fun createLoadingAds(): Any = nativead.LoadingNativeAd

    /** [getContentUrl] under the chat list's name. */
    fun createUrlForContents(placement: AdPlacement, userId: String?, vararg parameters: Pair<String, String>): String =
        getContentUrl(placement, userId, *parameters)

    /**
     * The view-model generation's reward gate: true when [placement] may go on (ads off, no gate
     * for the placement, or under its limit); at the limit the premium prompt of the screen in
     * front shows instead, as showRewardDialog does.
     */
    fun canProceed(analytics: tracking.Analytics, adsManager: AdsManager, dialog: ui.DialogManager, placement: AdPlacement): Boolean {
        val cause = when (placement) {
            AdPlacement.USER_SEARCH -> RewardTrigger.USER_SEARCH
            AdPlacement.CHAT_ROOM_CREATE -> RewardTrigger.CHAT_ROOM_CREATE
            else -> return true
        }
        if (!adsManager.isEnabled || getRewardCounter(cause).get() < cause.limit) return true
        analytics.track(tracking.AnalyticsEvent("reward_gate", mapOf("placement" to placement.name.lowercase())))
        (dialog.activityProvider.currentActivity() as? ScreenView)?.errorHandler?.showPremiumPrompt(cause)
        return false
    }

    /**
     * The page that an ad in [placement] is chosen for (AdMob's content URL): the app's site with
     * the viewer's id, when given, and the ids of the content around the ad.
     */
    fun getContentUrl(placement: AdPlacement, userId: String? = null, vararg parameters: Pair<String, String>): String {
        val query = (listOfNotNull(userId?.let { "user_id" to it }) + parameters)
            .joinToString("&") { (key, value) -> android.net.Uri.encode(key) + "=" + android.net.Uri.encode(value) }
        val site = org.koin.core.context.GlobalContext.get().get<jp.bralevio.android.core.AppConfig>().appSharingUrl
        return site + "ads/" + placement.name.lowercase() + if (query.isEmpty()) "" else "?$query"
    }

    fun isAdsEnabled(): Boolean {
        // A null currentUser or a vip value other than true both leave ads enabled.
        return userInteractor.currentUser?.vip != true
    }

    fun loadNativeAd(context: Context): Single<View> {
        return if (isAdsEnabled()) {
            // This loads the Five banner slot, not the in-feed slots, as wide as the display.
            FiveAdLayoutLoader
                .loadBannerView(context, adsConfig.fiveBannerSlotId, device.screenSize.width)
        } else {
            // Callers get an error instead of an empty view and must handle it.
            Single.error<View>(Throwable("Ad is not enabled"))
        }
    }

    fun loadInterstitialAd(adLoader: BannerLoader): Completable {
        val adUnitId = if (isFemaleUser()) {
            adsConfig.adMobInterstitialWomanAdUnitId
        } else {
            adsConfig.adMobInterstitialAdUnitId
        }
        return adLoader.loadAd(adUnitId)
    }

    fun loadRewardAd(adMobRewardAdLoader: RewardedAdLoader): Completable {
        val adMobAdUnitId = if (isFemaleUser()) {
            adsConfig.adMobRewardWomanAdUnitId
        } else {
            adsConfig.adMobRewardAdUnitId
        }
        return adMobRewardAdLoader.loadRewardAd(adMobAdUnitId, adsConfig.fiveRewardSlotId)
    }

    fun resetRewardCount(cause: RewardTrigger) {
        getRewardCounter(cause).set(0)
    }

    /** The banner slot that a list puts at its head. */
    fun headerAd(): Any = adlist.BannerAdSlot

    /** Whether lists show a medium-rectangle ad: the app's [AdsConfig] names no MREC unit, so none. */
    fun isMrecEnabled(): Boolean = false

    fun showBanner(
        lifecycle: Lifecycle,
        containerView: ViewGroup,
    ) {
        if (!isAdsEnabled()) return
        val adMobAdUnitId = if (isFemaleUser()) {
            adsConfig.adMobBannerWomanAdUnitId
        } else {
            adsConfig.adMobBannerAdUnitId
        }
        if (adsConfig.isAmazonAdEnabled) {
            BannerAdBinder(lifecycle, adMobAdUnitId, adsConfig.amazonAdBannerAdSlotId)
                .attachBanner(containerView)
        } else {
            AdMobBannerLoader
                .load(lifecycle, containerView, adMobAdUnitId)
        }
    }

    fun showRewardAd(
        adLoader: RewardedAdLoader,
        cause: RewardTrigger?,
    ) {
        adLoader.showRewardAd {
            // A null cause still emits the reward event, but resets no counter.
            cause?.let { resetRewardCount(it) }
            rewardEventsSubject.onNext(Unit)
        }
    }
}
