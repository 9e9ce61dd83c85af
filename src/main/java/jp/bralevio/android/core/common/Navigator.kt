package jp.bralevio.android.core.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import jp.bralevio.android.core.chat.ChatActivity
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.ImageData
import jp.bralevio.android.core.setting.login.AccountInputFragment
import jp.bralevio.common.ActivityProvider
import jp.bralevio.common.ActivityRequest
import app.logging.putArgs

/**
 * The screens of the view-model generation open other screens through this app-wide navigator: it
 * starts them from the activity in front ([activityProvider]). Several names open the same screen
 * (openProfile, openUser, openUserProfile, navigateToProfile, goUserProfile, toMypage), because
 * the screens were written at different times.
 */
interface Navigator {

    val context: Context
    val activityProvider: ActivityProvider
    val activity: Activity?
    val fragment: Fragment?
    val chatScreen: ChatScreen

    fun activity(): Activity = requireActivity()
    fun currentActivity(): Activity? = activityProvider.currentActivity()
    fun currentContext(): Context = currentActivity() ?: context
    fun requireActivity(): Activity = checkNotNull(currentActivity()) { "No activity in front" }
    fun currentUserId(): Long

    /** Starts [intent] from the activity in front; for a result under [request] when [forResult]. */
    fun startActivity(intent: Intent, request: ActivityRequest?, forResult: Boolean)
    fun start(intent: Intent) = startActivity(intent, null, false)
    fun navigate(intent: Intent) = startActivity(intent, null, false)
    fun close()

    fun openProfile(userId: Long, userWrapperId: Long? = null)
    fun openUser(userId: Long, userWrapperId: Long? = null) = openProfile(userId, userWrapperId)
    fun openUserProfile(userId: Long, userWrapperId: Long? = null) = openProfile(userId, userWrapperId)
    fun navigateToProfile(userId: Long, userWrapperId: Long? = null) = openProfile(userId, userWrapperId)
    fun goUserProfile(userId: Long) = openProfile(userId, null)
    fun toMypage(userId: Long, userWrapperId: Long? = null) = openProfile(userId, userWrapperId)
    fun openItem(userId: Long, userWrapperId: Long?) = openProfile(userId, userWrapperId)

    fun openPost(postId: Long)
    fun goPostDetail(postId: Long) = openPost(postId)
    fun goPostLikers(postId: Long)
    fun openCreatePost(localId: Long? = null)
    fun goCallPosts(posts: List<Post>, position: Int)
    fun goCallTimeline(index: Int)
    fun goGroupCallCategory(isVideoCall: Boolean)
    fun openInvite()
    fun goRatingCall(request: ActivityRequest)
    fun goCallAccessSettings()
    fun goCallAudioSettings()
    fun goBgmSettings()
    fun openImageViewer(images: List<ImageData>, fromProfile: Boolean = false, canSave: Boolean = true)

    fun openFollowList(user: User, followings: Boolean)
    fun openFollowers(user: User, followings: Boolean) = openFollowList(user, followings)

    fun openReport(user: User, source: RequestCode)
    /** The report of [user]'s [post]. */
    fun openReport(user: User, post: Post, source: RequestCode)
    fun navigateToReportUser(user: User, request: RequestCode?) = openReport(user, request ?: RequestCode.IN_APP_REPORT)
    fun reportUser(user: User, request: RequestCode) = openReport(user, request)
    fun goInAppReportUser(user: User) = openReport(user, RequestCode.IN_APP_REPORT)
    fun openPage(source: RequestCode)

    fun openVipPromotion(request: ActivityRequest?)
    fun navigateToVip(request: ActivityRequest?) = openVipPromotion(request)
    fun goVipPurchase(request: ActivityRequest?) = openVipPromotion(request)
    fun goVipCancel()
    /** Ads go away with VIP: the ad menus' "remove ads" opens its promotion. */
    fun openAdsRemoval(request: ActivityRequest?) = openVipPromotion(request)
    fun openAdsRemove(request: ActivityRequest?) = openAdsRemoval(request)

    fun openProfileSetting()
    fun openEditProfile() = openProfileSetting()
    fun goAccountEdit()
    fun goAccountSetting()
    fun openAccountInput(mode: AccountInputFragment.AccountInputMode)
    fun openAccountTakeOverPreDescription(isWarning: Boolean)
    fun goLogin(isSignUp: Boolean = false)

    fun goHelp()
    /** How to get the followers that video calls need: the help pages. */
    fun openFollowerRequirement(request: ActivityRequest?) = goHelp()
    fun goAbout()
    fun goTerms()
    fun goPrivacyPolicy()
    fun goGuidelines()
    fun goGeneralSetting()
    fun goDataSetting()
    fun goChatSettings()
    fun goAppInfoSettings()
    fun goOtherSettings()
    /** The app-info and other settings screens (`newsetting.appinfo`, `newsetting.other`) open these. */
    fun openTermsOfUse() = goTerms()
    fun openPrivacyPolicy() = goPrivacyPolicy()
    fun openDetailInformation(key: String)
    fun openGitHubPage()
    fun openMessageForm()
    fun openOpenSourceLicenses()
    fun openLanguageSettings()
    /** The VIP screen's links. */
    fun goTermsOfUse() = goTerms()
    fun goTransactionAct()
    fun isYayAppInstalled(): Boolean
    fun goYayAppOrStoreIfNotInstalled()

    /** The chat room screen. */
    class ChatScreen {
        fun intent(context: Context, roomId: Long, fromBirthdayList: Boolean = false): Intent =
            createChatIntent(context, 0L, roomId, false)
    }

    object ChatRoomDestination {
        fun create(context: Context?, userId: Long, roomId: Long): Intent =
            createChatIntent(checkNotNull(context), userId, roomId, false)
    }

    companion object {
        /** The chat room [roomId]; the room belongs to the signed-in user, so [userId] picks nothing. */
        fun createChatIntent(context: Context, userId: Long, roomId: Long, fromNotification: Boolean): Intent =
            Intent(context, ChatActivity::class.java).putArgs(ChatActivity.Args(roomId, fromNotification))
    }
}
