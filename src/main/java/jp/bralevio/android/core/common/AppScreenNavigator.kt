package jp.bralevio.android.core.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.logging.putArgs
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.appinfo.AppInfoFragment
import jp.bralevio.android.core.call.AccessSettingsFragment
import jp.bralevio.android.core.call.AudioSettingsFragment
import jp.bralevio.android.core.call.CallsDialogFragment
import jp.bralevio.android.core.call.bgm.BgmSettingsFragment
import jp.bralevio.android.core.call.callcategory.CallCategoryFragment
import jp.bralevio.android.core.call.invite.CallInviteFragment
import jp.bralevio.android.core.call.ratingcall.RatingCallFragment
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.others.OthersSettingsFragment
import jp.bralevio.android.core.profile.ImageData
import jp.bralevio.android.core.setting.login.AccountInputFragment
import jp.bralevio.android.core.timeline.CallTimelineTabFragment
import jp.bralevio.android.core.timeline.ConversationActivity
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.utils.toJson
import jp.bralevio.common.ActivityProvider
import jp.bralevio.common.ActivityRequest
import android.os.Parcelable

/**
 * The app-wide [Navigator]: each call opens its screen from the activity in front, through the
 * presenter generation's [AppNavigator] where that has the screen, else with the screen's own
 * intent.
 */
class AppScreenNavigator(
    override val context: Context,
    override val activityProvider: ActivityProvider,
    private val intents: AppNavigator.IntentFactory,
    private val appConfig: AppConfig,
    private val featureFlags: FeatureFlags,
    private val userRepository: UserRepository,
) : Navigator {

    /**
     * Looked up on every read, so it follows the activity now in front and is null when there is
     * none.
     */
    override val activity: Activity?
        get() = activityProvider.currentActivity()

    /** The navigator is not bound to a fragment. */
    override val fragment: Fragment? = null

    override val chatScreen = Navigator.ChatScreen()

    /**
     * Builds a fresh AppNavigator bound to the front activity on every call; requireActivity
     * throws IllegalStateException when no activity is in front.
     */
    private fun screens() = AppNavigator(intents, appConfig, featureFlags, requireActivity())

    /**
     * Falls back to 0 when nobody is signed in or the user has no id.
     */
    override fun currentUserId(): Long = userRepository.currentUser?.id ?: 0L

    override fun startActivity(intent: Intent, request: ActivityRequest?, forResult: Boolean) {
        val activity = requireActivity()
        // A result is requested only when both forResult and request are given; forResult without
        // a request starts the activity normally.
        if (forResult && request != null) {
            activity.startActivityForResult(intent, request.requestCode)
        } else {
            activity.startActivity(intent)
        }
    }

    override fun close() {
        // With no activity in front this does nothing, unlike the other calls, which throw through
        // requireActivity.
        currentActivity()?.finish()
    }

    /**
     * Hosts the fragment in SingleFragmentActivity, named by its class name, and args may be null.
     * Passing a request is what makes the start for-result.
     */
    private fun openFragment(fragment: Class<out Fragment>, args: Parcelable?, request: ActivityRequest? = null) {
        startActivity(
            Intent(requireActivity(), SingleFragmentActivity::class.java)
                .putArgs(SingleFragmentActivity.Args(fragment.name, false, args)),
            request, request != null
        )
    }

    /**
     * Only userId reaches the profile screen; userWrapperId is not passed on.
     */
    override fun openProfile(userId: Long, userWrapperId: Long?) = screens().openProfileById(userId)

    override fun openPost(postId: Long) = start(ConversationActivity.createIntent(requireActivity(), postId))

    override fun goPostLikers(postId: Long) = screens().openPostLikers(postId)

    /**
     * The create-post screen is opened without localId.
     */
    override fun openCreatePost(localId: Long?) = screens().openCreatePost()

    /** The call posts page by page in a dialog over the screen, from [position]. */
    override fun goCallPosts(posts: List<Post>, position: Int) {
        // The cast throws ClassCastException if the front activity is not a FragmentActivity.
        val activity = requireActivity() as FragmentActivity
        CallsDialogFragment().apply {
            // The posts travel as JSON inside the dialog's arguments, and the dialog is tagged
            // with its class name.
            arguments = android.os.Bundle().apply { putArgs(CallsDialogFragment.Args(posts.toJson(), position)) }
        }.show(activity.supportFragmentManager, CallsDialogFragment::class.java.name)
    }

    override fun goCallTimeline(index: Int) =
        openFragment(CallTimelineTabFragment::class.java, CallTimelineTabFragment.Args(index))

    override fun goGroupCallCategory(isVideoCall: Boolean) =
        openFragment(CallCategoryFragment::class.java, CallCategoryFragment.Args(isVideoCall))

    override fun openInvite() = openFragment(CallInviteFragment::class.java, null)

    /** The rating after a call, for a result under [request] (OK once rated). */
    override fun goRatingCall(request: ActivityRequest) = openFragment(RatingCallFragment::class.java, null, request)

    override fun goCallAccessSettings() = openFragment(AccessSettingsFragment::class.java, null)

    override fun goCallAudioSettings() = openFragment(AudioSettingsFragment::class.java, null)

    override fun goBgmSettings() = openFragment(BgmSettingsFragment::class.java, null)

    /** The first image; one that may not be saved opens secure (no screenshots). */
    override fun openImageViewer(images: List<ImageData>, fromProfile: Boolean, canSave: Boolean) {
        // Only the first image is shown and fromProfile is not read; canSave false becomes the
        // secure flag, so canSave false passes true.
        images.firstOrNull()?.let { screens().openImageViewer(it.filePath, !canSave) }
    }

    override fun openFollowList(user: User, followings: Boolean) = screens().openFollowUsers(followings, user)

    override fun openReport(user: User, source: RequestCode) = screens().openReportUser(user, source)

    override fun openReport(user: User, post: Post, source: RequestCode) = screens().openReportPost(user, post, source)

    override fun openPage(source: RequestCode) = screens().openPhoneNumberCheck(source)

    /**
     * The request is not passed on, so this start never returns a result.
     */
    override fun openVipPromotion(request: ActivityRequest?) = screens().openVip()

    /** Subscriptions are cancelled in the store's subscription page. */
    override fun goVipCancel() = start(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions?package=${context.packageName}")
        )
    )

    override fun openProfileSetting() = screens().openProfileSettings()

    override fun goAccountEdit() = screens().openAccountEdit()

    override fun goAccountSetting() = screens().openAccountSettings()

    override fun openAccountInput(mode: AccountInputFragment.AccountInputMode) = screens().openAccountInput(mode)

    override fun openAccountTakeOverPreDescription(isWarning: Boolean) = screens().openAccountTakeover(isWarning)

    /**
     * isSignUp is not read, and the sign-in intent is always built with false.
     */
    override fun goLogin(isSignUp: Boolean) = start(intents.getSignInIntent(requireActivity(), false))

    override fun goHelp() = screens().openFaq()

    override fun goAbout() = screens().openInfoFragment()

    override fun goTerms() = screens().goTermsOfUse()

    override fun goPrivacyPolicy() = screens().goPrivacyPolicy()

    /** The community rules. */
    override fun goGuidelines() = screens().openRules()

    /** The settings list's rows as they read: its "Profile" row and its "Language" row. */
    override fun goGeneralSetting() = screens().openProfileSettings()

    /**
     * The data row opens the language settings; openLanguageSettings below routes through here.
     */
    override fun goDataSetting() = screens().openLanguageSettings()

    override fun goChatSettings() = screens().openChatFragment()

    override fun goAppInfoSettings() = openFragment(AppInfoFragment::class.java, null)

    override fun goOtherSettings() = openFragment(OthersSettingsFragment::class.java, null)

    /** The view-model generation's app-info and other settings rows: help, the about screen, support, languages. */
    override fun openDetailInformation(key: String) = goHelp()

    override fun openGitHubPage() = goAbout()

    /**
     * Opens the inquiry form with its topic preset to how to use the app.
     */
    override fun openMessageForm() =
        jp.bralevio.android.core.report.ReportInquiryActivity.start(requireActivity(), jp.bralevio.android.core.model.ReportTopic.HOW_TO_USE_APP)

    override fun openOpenSourceLicenses() = goAbout()

    override fun openLanguageSettings() = goDataSetting()

    override fun goTransactionAct() = screens().goTransactionAct()

    /**
     * Checks through a fresh AppNavigator, so this too throws when no activity is in front.
     */
    override fun isYayAppInstalled(): Boolean = screens().isYayInstalled

    override fun goYayAppOrStoreIfNotInstalled() = screens().openYayApp()
}
