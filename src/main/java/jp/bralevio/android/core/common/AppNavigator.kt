package jp.bralevio.android.core.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.logging.ArgsBundler
import app.logging.ActivityLauncher
import app.logging.ReviewLauncher
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.call.CallActivity
import jp.bralevio.android.core.chat.ChatActivity
import jp.bralevio.android.core.follow.FollowUsersFragment
import jp.bralevio.android.core.followrequest.FollowRequestsActivity
import jp.bralevio.android.core.hashtag.HashtagActivity
import jp.bralevio.android.core.matchcall.MatchCallActivity
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.newsetting.account.AccountSettingsActivity
import jp.bralevio.android.core.others.OthersSettingsFragment
import jp.bralevio.android.core.appinfo.AppInfoFragment
import jp.bralevio.android.core.phonenumbercheck.PhoneNumberCheckActivity
import jp.bralevio.android.core.phonenumbercheck.PhoneNumberCheckStatusActivity
import jp.bralevio.android.core.phonenumbercheck.PhoneNumberCheckSubmitActivity
import jp.bralevio.android.core.post.CreatePostActivity
import jp.bralevio.android.core.postliker.PostLikersFragment
import jp.bralevio.android.core.profile.ImageViewerActivity
import jp.bralevio.android.core.profile.ProfileFragment
import jp.bralevio.android.core.profile.edit.SearchConditionSettingsFragment
import jp.bralevio.android.core.region.SelectRegionActivity
import jp.bralevio.android.core.report.ReportActivity
import jp.bralevio.android.core.rule.RulesActivity
import jp.bralevio.android.core.settings.SettingsFragment
import jp.bralevio.android.core.chat.privacy.ChatSettingsFragment
import jp.bralevio.android.core.setting.LanguageSettingsActivity
import jp.bralevio.android.core.setting.SettingsActivity
import jp.bralevio.android.core.setting.block.BlockingActivity
import jp.bralevio.android.core.setting.login.AccountEditActivity
import jp.bralevio.android.core.setting.login.AccountInputActivity
import jp.bralevio.android.core.setting.login.AccountInputFragment
import jp.bralevio.android.core.setting.login.AccountTakeoverActivity
import jp.bralevio.android.core.setting.profile.ProfileSettingsActivity
import jp.bralevio.android.core.timeline.ConversationActivity
import jp.bralevio.android.core.transaction.TransactionFragment
import jp.bralevio.android.core.tutorial.TutorialFragment
import jp.bralevio.android.core.utils.toJson
import jp.bralevio.android.core.vip.VipActivity
import jp.bralevio.android.utils.view.isAppInstalled

/**
 * Opens app screens from either a Fragment or an Activity host; every method goes through
 * startIntent with the host as the launching context.
 */
class AppNavigator : ActivityLauncher {
    /**
     * Both constructors store the same three collaborators, so any method works the same whichever
     * host built the navigator.
     */
    constructor(
        intents: IntentFactory,
        appConfig: AppConfig,
        featureConfig: FeatureFlags,
        fragment: Fragment
    ) : super(fragment) {
        this.appConfig = appConfig
        this.featureConfig = featureConfig
        this.intents = intents
    }

    constructor(
        intents: IntentFactory,
        appConfig: AppConfig,
        featureConfig: FeatureFlags,
        activity: Activity
    ) : super(activity) {
        this.appConfig = appConfig
        this.featureConfig = featureConfig
        this.intents = intents
    }

    fun openFollowRequests() {
        startIntent(Intent(activity, FollowRequestsActivity::class.java), null)
    }

    /**
     * A null user is passed on as null JSON; only a non-null user is serialised.
     */
    fun openFollowUsers(followings: Boolean, user: User?) {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    FollowUsersFragment::class.java.name,
                    false,
                    FollowUsersFragment.Args(
                        followings,
                        if (user != null) user.toJson() else null
                    )
                )
            ), null
        )
    }

    fun openImageViewer(imageUrl: String, secure: Boolean) {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, ImageViewerActivity::class.java),
                ImageViewerActivity.Args(
                    imageUrl,
                    secure
                )
            ), null
        )
    }

    /**
     * When forUserAndPost returns null, the report screen still opens but without args, and the
     * request code is still passed.
     */
    fun openReportPost(user: User, post: Post, request: RequestCode) {
        val intent: Intent = Intent(activity, ReportActivity::class.java)
        val args = ReportActivity.Args.forUserAndPost(user, post)
        if (args != null) {
            ArgsBundler.putArgs(intent, args)
        }
        startIntent(intent, request)
    }

    /**
     * Same as openReportPost: null args leave the intent bare. A null request starts it without
     * asking for a result.
     */
    fun openReportUser(user: User, request: RequestCode? = null) {
        val intent: Intent = Intent(activity, ReportActivity::class.java)
        val args = ReportActivity.Args.forUser(user)
        if (args != null) {
            ArgsBundler.putArgs(intent, args)
        }
        startIntent(intent, request)
    }

    fun openWebPage(url: String) {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, WebActivity::class.java),
                WebActivity.Args(url, null, null)
            ), null
        )
    }

    fun openLanguageSettings() {
        startIntent(Intent(activity, LanguageSettingsActivity::class.java), null)
    }

    fun openMainScreen(target: MainTab = MainTab.HOME) {
        startIntent(intents.getMainIntent(activity, target), null)
    }

    fun openMatchCall() {
        startIntent(Intent(activity, MatchCallActivity::class.java), null)
    }

    /**
     * The fragment is given by class name with null args, so it must work without arguments.
     */
    fun openEmptyFragment() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    OthersSettingsFragment::class.java.name,
                    false,
                    null
                )
            ), null
        )
    }

    fun openPhoneNumberCheck(request: RequestCode) {
        startIntent(Intent(activity, PhoneNumberCheckActivity::class.java), request)
    }

    fun openPhoneNumberStatus(phoneNumber: String) {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, PhoneNumberCheckStatusActivity::class.java),
                PhoneNumberCheckStatusActivity.Args(phoneNumber)
            ), null
        )
    }

    fun openPhoneNumberSubmit(countryCode: String, request: RequestCode) {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, PhoneNumberCheckSubmitActivity::class.java),
                PhoneNumberCheckSubmitActivity.Args(countryCode)
            ), request
        )
    }

    fun openPostLikers(postId: Long) {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    PostLikersFragment::class.java.name,
                    false,
                    PostLikersFragment.Args(postId)
                )
            ), null
        )
    }

    fun openHomeScreen() {
        startIntent(intents.getRegionIntent(activity), null)
    }

    fun openChatFragment() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    ChatSettingsFragment::class.java.name,
                    false,
                    null
                )
            ), null
        )
    }

    fun openProfileById(userId: Long) {
        startIntent(intents.getProfileIntent(activity, featureConfig, userId), null)
    }

    fun openProfileSettings() {
        startIntent(Intent(activity, ProfileSettingsActivity::class.java), null)
    }

    fun openInfoFragment() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    AppInfoFragment::class.java.name,
                    false,
                    null
                )
            ), null
        )
    }

    fun openRules() {
        startIntent(Intent(activity, RulesActivity::class.java), null)
    }

    /** The pages that the VIP, ID-check and phone-check screens link to. */
    fun goTermsOfUse() = jp.bralevio.android.core.web.WebActivity.startTermsOfUse(activity)

    fun goPrivacyPolicy() = jp.bralevio.android.core.web.WebActivity.startPrivacyPolicy(activity)

    /** The act on specified commercial transactions, in the page the transaction screen shows. */
    fun goTransactionAct() = openSubFragment()

    /** Subscriptions are cancelled in the store's subscription page. */
    fun goVipCancel() = startIntent(
        Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/account/subscriptions?package=${activity.packageName}")),
        null
    )

    fun openSupportFragment() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    SearchConditionSettingsFragment::class.java.name,
                    false,
                    null
                )
            ), null
        )
    }

    fun openRegionSelect() {
        startIntent(Intent(activity, SelectRegionActivity::class.java), null)
    }

    /**
     * With showTips on, settings open as a SettingsFragment inside SingleFragmentActivity; with it
     * off, the standalone SettingsActivity is used.
     */
    fun openSettings() {
        if (!featureConfig.showTips) {
            startIntent(Intent(activity, SettingsActivity::class.java), null)
        } else {
            startIntent(
                ArgsBundler.putArgs(
                    Intent(activity, SingleFragmentActivity::class.java),
                    SingleFragmentActivity.Args(
                        SettingsFragment::class.java.name,
                        false,
                        null
                    )
                ), null
            )
        }
    }

    /**
     * The share text is the formatted review message, a blank line, then the URL; with URL "u" it
     * ends in "\n\nu". The chooser title "Share" is fixed text, not a string resource.
     */
    fun shareReviewLink(shareUrl: String) {
        val appName = activity.getString(StringResources.core_app_name)
        val shareText = activity.getString(StringResources.core_review_share_text, appName)
            .toString() + "\n\n" + shareUrl
        val sendIntent = ReviewLauncher.createShareTextIntent(shareText)
        val shareIntent = Intent.createChooser(sendIntent, "Share")
        startIntent(shareIntent, null)
    }

    fun openSignIn() {
        startIntent(intents.getSignInIntent(activity, false), null)
    }

    /**
     * The true flag asks the sign-in screen for a result, and the request code lets the caller
     * match it; openSignIn passes false and none.
     */
    fun openSignInForResult(request: RequestCode) {
        startIntent(intents.getSignInIntent(activity, true), request)
    }

    fun openSubFragment() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    TransactionFragment::class.java.name,
                    false,
                    null
                )
            ), null
        )
    }

    /**
     * The true flag hides the toolbar in SingleFragmentActivity; every other single-fragment
     * launch here passes false.
     */
    fun openHiddenToolbarFragment() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    TutorialFragment::class.java.name,
                    true,
                    null
                )
            ), null
        )
    }

    fun openVip() {
        startIntent(Intent(activity, VipActivity::class.java), null)
    }

    /**
     * Starts nothing when the factory gives no blocking intent, so callers cannot rely on a screen
     * appearing.
     */
    fun openExternalIntent() {
        val intent = intents.getBlockingIntent(activity)
        if (intent != null) {
            startIntent(intent, null)
        }
    }

    /**
     * Launches the installed app by package name, else falls back to its store page. The name must
     * match the one isYayInstalled checks, as both are written out separately.
     */
    fun openYayApp() {
        val yayPackageName = "jp.bralevio.yay"
        if (isYayInstalled) {
            // The launch intent is passed straight to startActivity, bypassing startIntent, so no
            // request code applies here.
            activity.startActivity(activity.packageManager.getLaunchIntentForPackage(yayPackageName))
        } else {
            openMarketPage(yayPackageName)
        }
    }

    /**
     * Re-checked on every read, so the result follows installs and removals made while the screen
     * is open.
     */
    val isYayInstalled: Boolean
        get() {
            val yayPackageName = "jp.bralevio.yay"
            return activity.isAppInstalled(yayPackageName)
        }

    fun openAccountEdit() {
        startIntent(Intent(activity, AccountEditActivity::class.java), null)
    }

    fun openAccountInput(mode: AccountInputFragment.AccountInputMode) {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, AccountInputActivity::class.java),
                AccountInputFragment.Args(mode)
            ), null
        )
    }

    fun openAccountSettings() {
        startIntent(Intent(activity, AccountSettingsActivity::class.java), null)
    }

    /**
     * The extras are read under the keys "warning" and "save"; both default to false.
     */
    fun openAccountTakeover(isWarning: Boolean = false, isSave: Boolean = false) {
        startIntent(
            Intent(activity, AccountTakeoverActivity::class.java)
                .putExtra("warning", isWarning)
                .putExtra("save", isSave), null
        )
    }

    /**
     * Defaults to this app's own package, so with no argument the store page shown is for this
     * app.
     */
    fun openMarketPage(packageName: String = activity.getPackageName()) {
        startIntent(ReviewLauncher.createPlayStoreIntent(activity, packageName), null)
    }

    fun openPlainFragment() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    AppInfoFragment::class.java.name,
                    false,
                    null
                )
            ), null
        )
    }

    fun openBlockList() {
        startIntent(Intent(activity, BlockingActivity::class.java), null)
    }

    fun openCall() {
        startIntent(Intent(activity, CallActivity::class.java), null)
    }

    fun openChat(conversationId: Long) {
        startIntent(intents.getChatIntent(activity, conversationId), null)
    }

    fun openChatPrivacySettings() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    ChatSettingsFragment::class.java.name,
                    false,
                    null
                )
            ), null
        )
    }

    fun openConversation(userId: Long) {
        startIntent(intents.getConversationIntent(activity, userId), null)
    }

    /**
     * With no post the screen gets an empty string rather than null, so CreatePostActivity must
     * treat "" as a new post.
     */
    fun openCreatePost(post: Post? = null) {
        var postJson: String? = null
        if (post != null) {
            postJson = post.toJson()
        }
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, CreatePostActivity::class.java),
                CreatePostActivity.Args(postJson ?: "")
            ), null
        )
    }

    /**
     * Unlike openWebPage, passes a title resource so the web screen shows the FAQ heading.
     */
    fun openFaq() {
        startIntent(
            ArgsBundler.putArgs(
                Intent(activity, WebActivity::class.java),
                WebActivity.Args(
                    appConfig.faqUrl,
                    StringResources.core_faq,
                    null
                )
            ), null
        )
    }

    /**
     * The extra key comes from appConfig, so the receiving screen must read the same configured
     * key.
     */
    fun openHashtag() {
        startIntent(
            Intent(activity, HashtagActivity::class.java)
                .putExtra(appConfig.deepLinkSchemeHashtag, "初めての投稿"), null
        )
    }

    /**
     * Builds intents for screens whose target can vary; the methods with bodies give shared
     * defaults, and sign-in, region, main and blocking must be supplied.
     */
    interface IntentFactory {
        fun getSignInIntent(context: Context, startResult: Boolean): Intent

        fun getRegionIntent(context: Context): Intent

        /**
         * fromNotification defaults to false, so openChat always opens the room as if from inside
         * the app.
         */
        fun getChatIntent(context: Context, roomId: Long, fromNotification: Boolean = false): Intent {
            return ArgsBundler.putArgs(
                Intent(context, ChatActivity::class.java),
                ChatActivity.Args(roomId, fromNotification)
            )
        }

        /**
         * featureConfig is accepted but not read by this default; the profile always opens with
         * the second ProfileFragment.Args flag false.
         */
        fun getProfileIntent(context: Context, featureConfig: FeatureFlags, userId: Long): Intent {
            return ArgsBundler.putArgs(
                Intent(context, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    ProfileFragment::class.java.name,
                    false,
                    ProfileFragment.Args(java.lang.Long.valueOf(userId), false)
                )
            )
        }

        fun getConversationIntent(context: Context, userId: Long): Intent {
            return ConversationActivity.Companion.createIntent(context, userId)
        }

        fun getFollowRequestsIntent(context: Context): Intent {
            return Intent(context, FollowRequestsActivity::class.java)
        }

        /**
         * Mirrors openFollowUsers, which builds the same intent itself instead of calling this.
         */
        fun getFollowUsersIntent(context: Context, isFriend: Boolean, user: User?): Intent {
            return ArgsBundler.putArgs(
                Intent(context, SingleFragmentActivity::class.java),
                SingleFragmentActivity.Args(
                    FollowUsersFragment::class.java.name,
                    false,
                    FollowUsersFragment.Args(isFriend, if (user != null) user.toJson() else null)
                )
            )
        }

        fun getMainIntent(context: Context, tab: MainTab = MainTab.HOME): Intent

        /**
         * May return null, in which case openExternalIntent starts nothing.
         */
        fun getBlockingIntent(context: Context): Intent?
    }

    /**
     * Tab picked when the main screen opens; HOME is the default for openMainScreen and
     * getMainIntent.
     */
    enum class MainTab {
        HOME,
        FOOTPRINT,
        ACTIVITY
    }

    /**
     * Assigned in both constructors, never reassigned.
     */
    private val appConfig: AppConfig
    private val featureConfig: FeatureFlags
    private val intents: IntentFactory
}
