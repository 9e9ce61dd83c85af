/*
 * Drives a user profile screen: it loads the profile user and their posts, builds the timeline's
 * header rows, and turns taps into navigation, follow, chat, block, report and analytics calls.
 * Opening the screen subscribes to profile, account and post-manager streams and then refreshes. A
 * refresh fetches the user on the main thread before switching to IO for the first page of posts,
 * while load-more pages from the remembered post cursor. `user`, `userId`, `interest` and
 * `lastPostId` are shared state, so own-profile checks and header building read whatever the last
 * load or stream event left there.
 */
package jp.bralevio.android.core.profile

import androidx.lifecycle.viewModelScope

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.UserResponse
import jp.bralevio.android.core.base.BaseTimelineViewModel
import jp.bralevio.android.core.call.GlobalCallViewModel
import jp.bralevio.android.core.chat.ChatStartViewModel
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.common.PostViewModel
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.ads.AdCause
import jp.bralevio.android.core.ads.AdConfig.AdPlacement
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.model.Interest
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.Photo
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.post.PostManager
import jp.bralevio.android.core.timeline.TimelineViewModel

import kotlin.properties.Delegates

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ui.ActionButtonItem
import ui.BottomSheetMenuItem
import ui.GiftDialog
import ui.LoginChecker
import ui.MenuDialog
import jp.bralevio.android.core.common.RequestCode as ReportSource

import gift.GiftNavigator

import feature.FeatureConfig
import feature.FeatureToggle
import featureflag.isEnabled

import resource.StringSource
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import tracking.LoginCheckKey
import interactor.PostInteractor
import interactor.UserInteractor
import jp.bralevio.android.core.maintenance.FeatureMaintenance as Maintenance
import ads.AdItem
import jp.bralevio.common.viewmodel.Event

class ProfileViewModel(
    private val blockUserViewModel: BlockUserViewModel,
    val followViewModel: FollowViewModel,
    private val chatStartViewModel: ChatStartViewModel,
    private val globalCallViewModel: GlobalCallViewModel,
    private val postViewModel: PostViewModel,
    private val userInteractor: UserInteractor,
    private val navigator: Navigator,
    private val loginChecker: LoginChecker,
    private val analytics: Analytics,
    private val postInteractor: PostInteractor,
    private val corePreferences: CorePreferences,
    private val maintenance: Maintenance,
    private val postManager: PostManager,
    private val isFromMainScreen: Boolean,
    private var userId: Long? = null,
    private var matchingId: Long?,
    private val featureConfig: FeatureConfig,
    private val featureToggle: FeatureToggle,
    private val dialog: MenuDialog,
    private val idCardCheckNavigator: IdCardCheckNavigator,
    private val stringSource: StringSource,
    private val giftNavigator: GiftNavigator,
    private val giftDialog: GiftDialog,
    private val adsManager: AdsManager,
) : BaseTimelineViewModel<ProfileViewModel.State>(
    State()
) {

    data class State(
        val showPhotos: Event<List<Photo>>? = null,
        val increaseInterstitialCauseCount: Event<InterstitialAdCauseWithContentUrl>? = null,
    )

    /**
     * Set when the screen opens and cleared after the first logging attempt, so only the first
     * successful user fetch of a fresh, non-main-screen open logs the open event.
     */
    private var shouldLogProfileOpenEvent = false
    /**
     * Paging cursor for load-more; null asks the post API for the newest page.
     */
    private var lastPostId: Long? = null
    private var interest: List<Interest> = emptyList(); private set
    /**
     * Every assignment, including to null, pushes the nickname into the common state, falling back
     * to the profile title string when there is no user or nickname.
     */
    private var user: User? by Delegates.observable<User?>(null) { _, _, newValue ->
        get_commonState().value = get_commonState().value.copy(
            nickname = newValue?.nickname ?: stringSource.getString(R.string.profile_title)
        )
    }
    override fun getAnalytics() = analytics
    private var timelineType: TimelineViewModel.Type? = null
    /**
     * Carries the ad cause and content URL for one profile visit; the one-argument constructor
     * fixes the cause to PROFILE_VISIT.
     */
    data class InterstitialAdCauseWithContentUrl(
        private val ad: AdCause,
        val contentUrl: String,
    ) {
        constructor(contentUrl: String) : this(AdCause.PROFILE_VISIT, contentUrl)
    }

    init {
        // The post view model calls this lambda whenever it needs headers, so each call reflects
        // the current `user` and posting items rather than a snapshot.
        getPostViewModel().getHeaderItems = { buildHeaderItems() }
    }


    fun onOpenScreen(isRecreated: Boolean) {
        // Must be set before `onRefresh` below, because the refresh's `onUserLoaded` reads it to
        // decide whether to log the open event.
        shouldLogProfileOpenEvent = !isRecreated && !isFromMainScreen

        // Each subscription is tied to the view model's lifetime through `disposeOnCleared` and
        // handled on the main thread, where the state it touches is read.
        getUserInteractor().profileUpdated
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onProfileMain() }
            .let { disposeOnCleared(it) }

        getUserInteractor().accountChanged
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onOpenScreenCloseMainPhotos() }
            .let { disposeOnCleared(it) }

        postManager.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onOpenScreenUpdatePosts(it) }
            .let { disposeOnCleared(it) }


        // Only other users' profiles emit the interstitial ad event, built from the user-profile
        // placement for this `userId`.
        if (!isOwnProfile()) {
            // プロフィール広告表示
            get_state().value = get_state().value.copy(
                increaseInterstitialCauseCount = Event(InterstitialAdCauseWithContentUrl(
                    contentUrl = adsManager.getContentUrl(
                        AdPlacement.USER_PROFILE,
                        userId.toString()
                    ),
                )))
        }

        onRefresh()
    }

    override fun onViewStartObserving() {
        followViewModel.state
            .onEach { state ->
                val event = state.followEvent ?: return@onEach
                // The flag makes a follow event render only once, even when the flow re-emits the
                // same state to a new collector.
                if (!event.hasBeenHandled) {
                    event.hasBeenHandled = true
                    event.content?.let { showItems() }
                }
            }
            .launchIn(viewModelScope)
    }


    /**
     * Runs when the account changes: clearing `userId` lets `updateUserId` re-read the signed-in
     * id during the refresh, and the screen is redrawn empty first.
     */
    private fun onOpenScreenCloseMainPhotos() {
        if (!isOwnProfile()) return
        userId = null
        user = null
        showItems()
        onRefresh()
    }

    /**
     * Shows the locally stored current user at once, then refreshes from the server.
     */
    private fun onProfileMain() {
        if (!isOwnProfile()) return
        user = getUserInteractor().userRepository.findCurrentUser()
        showItems()
        onRefresh()
    }

    private fun onOpenScreenUpdatePosts(event: PostManager.Event) {
        // A created post is put in front of the current list; any other event re-submits the
        // unchanged list so the timeline redraws.
        val posts = if (event is PostManager.Event.Created) {
            listOf(event.post) + getPostViewModel().posts
        } else {
            getPostViewModel().posts
        }
        onPostRequestsUpdate(posts)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun goCreatePost(post: Post?, screenName: String) {
        getPostViewModel().goCreatePost(post)
    }

    override fun getPostViewModel() = postViewModel

    override fun getGlobalCallViewModel(): GlobalCallViewModel = globalCallViewModel

    fun onLoadMore() {
        loadData(isRefresh = false)
    }

    fun onRefresh() {
        loadData(isRefresh = true)
    }

    fun getBlockUserViewModel(): BlockUserViewModel = blockUserViewModel

    fun getChatStartViewModel(): ChatStartViewModel = chatStartViewModel

    fun getInterest(): List<Interest> = interest

    fun getRequireIdCardCheck(): Boolean {
        return featureToggle.requireIdCardCheck()
    }

    fun isUserInterestsEnabled(): Boolean {
        // True only when the interests toggle is on and the last fetched profile had at least one
        // interest.
        val isUserInterestsEnabled: Boolean = when {
            !featureToggle.userInterests().isEnabled() -> false
            interest.isEmpty() -> false
            else -> true
        }
        return isUserInterestsEnabled
    }

    fun isContentMappingEnabled(): Boolean {
        val isContentMappingEnabled: Boolean = when {
            !featureToggle.contentMapping().isEnabled() -> false
            // A missing current user and a `vip` of true both fall into this branch, so only a
            // found user with `vip` exactly false reaches true.
            getUserInteractor().userRepository.findCurrentUser()?.vip != false -> false

            else -> true
        }
        return isContentMappingEnabled
    }

    fun setInterest(interest: List<Interest>) {
        this.interest = interest
    }

    fun shouldShowOnline(): Boolean {
        val shouldShowOnline: Boolean
        // Never true on one's own profile; for others it needs the current user's `vip` to be
        // true, and a missing user counts as false.
        shouldShowOnline = if (isOwnProfile()) {
            false
        } else {
            when (getUserInteractor().userRepository.findCurrentUser()?.vip) {
                true -> true
                else -> false
            }
        }
        return shouldShowOnline
    }

    fun isOwnProfile(): Boolean {
        // Opening from the main screen always counts as own profile, whatever `userId` holds.
        return isFromMainScreen || userId == corePreferences.getMyUserId()
    }

    override fun loadItems(page: Int) {}

    override fun onPostRequestsUpdate(posts: List<Post>) {
        // Post-manager updates only touch the timeline on one's own profile; other profiles ignore
        // them.
        if (!isOwnProfile()) return
        getPostViewModel().setPosts(posts)
        // An empty list keeps the previous cursor instead of resetting it.
        lastPostId = posts.lastOrNull()?.id ?: lastPostId
        getPostViewModel().showItems()
    }

    override fun shouldShowBottomConversationLine(post: Post, nextPost: Post?): Boolean = false

    override fun shouldShowTopConversationLine(post: Post, prevPost: Post?): Boolean = false

    override fun shouldShowLikersCount(post: Post): Boolean = false

    override fun onPostLikersButtonClick(post: Post) = Unit

    override fun onPostItemClick(post: Post, isFromPopup: Boolean) {
        // The click is logged even when posts are under maintenance, but navigation is skipped
        // then.
        getAnalytics().log(AnalyticsEvent.postClick(isFromPopup, null, null, null, null))
        if (maintenance.isUnderMaintenance(Feature.Post)) return

        getNavigator().openPost(post.id)
    }

    override fun onPostLikeClick(post: Post, onCanToggleLike: () -> Unit) {
        // The profile-action event is logged only when the post's liked flag is already set at
        // click time and the interests toggle is on.
        if (post.liked && featureToggle.userInterests().isEnabled()) {
            getAnalytics().log(AnalyticsEvent.profileAction(ACTION_LIKE, getUserInteractor().getAnalyticsUserType()))
        }

        getPostViewModel().onPostLikeClick(post, onCanToggleLike)
    }

    override fun onPostUserClick(post: Post, isFromPopup: Boolean) {
        getAnalytics().log(
            AnalyticsEvent(
                "poster_click",
                AnalyticsParams().apply {
                    fromPopup = (if (isFromPopup) 1 else 0).toString()
                }.build()
            )
        )
        // Tapping the author of this very profile does nothing, so the same profile is not pushed
        // again.
        post.user?.id
            ?.takeIf { it != userId }
            ?.let { getNavigator().openProfile(it, null) }
    }

    fun onMyCoinClick() {
        if (!isSendGiftEnabled()) return
        getAnalytics().log(
            AnalyticsEvent(
                "see_coin_page",
                AnalyticsParams().apply {
                    entryPoint = "profile"
                }.build()
            )
        )
        giftNavigator.openMyCoin()
    }

    fun onGiftHistoryClick() {
        getAnalytics().log(AnalyticsEvent.GIFT_HISTORY_CLICK)
        giftNavigator.openGiftHistory()
    }

    fun onGiftCollectionClick() {
        giftNavigator.openGiftCollection()
    }

    fun onProfilePhotoClick(photo: Photo) {
        // Opens the viewer only when both thumbnail and full URLs are non-blank; the login check
        // runs first either way.
        if (!getLoginChecker().check(LoginCheckKey.PERSONAL_PROFILE_PICTURE)) return

        if (photo.photoThumbnailUrl.isNotBlank() && photo.photoUrl.isNotBlank()) {
            getAnalytics().log(AnalyticsEvent.PROFILE_PHOTO_OPEN)
            getNavigator().openImageViewer(
                listOf(ImageData(photo.photoThumbnailUrl, photo.photoUrl)),
                fromProfile = true
            )
        }
    }

    fun onProfileChatButtonClick() {
        if (featureToggle.userInterests().isEnabled()) {
            getAnalytics().log(AnalyticsEvent.profileAction(ACTION_CREATE_CHAT, getUserInteractor().getAnalyticsUserType()))
        }
        getAnalytics().log(AnalyticsEvent.PROFILE_CHAT_CLICK)

        // The two analytics events above are logged even when `user` is still null, because the
        // `return` inside the argument list is reached only after them.
        chatStartViewModel.chatWith(
            user = user ?: return,
            matchingId = matchingId,
            passLoginCheck = LoginCheckKey.USER_PROFILE_CHAT_BUTTON
        )
    }

    fun onProfileIconClick() {
        val user = user
        val icon = user?.profileIcon
        if (icon.isNullOrBlank()) return // プロフィール画像がない場合はクリックできない

        // Falls back to the full icon URL when there is no thumbnail.
        val thumbnail = this.user?.profileIconThumbnail ?: icon

        if (getLoginChecker().check(LoginCheckKey.USER_PROFILE_PICTURE)) {
            getAnalytics().log(AnalyticsEvent.PROFILE_PHOTO_OPEN)
            getNavigator().openImageViewer(listOf(ImageData(thumbnail, icon)), fromProfile = true)
        }
    }

    fun getActionButtonItem(): ActionButtonItem {
        val user = user
        if (user != null && !isOwnProfile()) {
            // Priority is following, then pending request, then private account, then plain
            // follow; a null user or own profile always gets the edit-profile button.
            return when {
                user.following -> ActionButtonItem(
                    textRes = R.string.action_following,
                    textColorRes = R.color.bralevioMono800,
                    iconRes = R.drawable.ic_following,
                    iconTintRes = R.color.bralevioMono500,
                    backgroundColorRes = R.color.bralevioMono0,
                    borderColorRes = R.color.bralevioMono0,
                )

                user.followPending ->
                    ActionButtonItem(
                        textRes = R.string.action_followed,
                        textColorRes = R.color.bralevioMono800,
                        iconRes = R.drawable.ic_follow_requested,
                        iconTintRes = R.color.bralevioMono500,
                        backgroundColorRes = R.color.bralevioMono0,
                        borderColorRes = R.color.bralevioMono0,
                    )

                user.isPrivate ->
                    ActionButtonItem(
                        textRes = R.string.action_follow,
                        textColorRes = R.color.bralevioMono0,
                        iconRes = R.drawable.ic_lock,
                        iconTintRes = R.color.bralevioMono0,
                        backgroundColorRes = R.color.bralevioAccent700,
                        borderColorRes = R.color.bralevioMono0,
                    )

                else -> ActionButtonItem(
                    textRes = R.string.action_follow,
                    textColorRes = R.color.bralevioMono0,
                    iconRes = R.drawable.ic_follow,
                    iconTintRes = R.color.bralevioMono0,
                    backgroundColorRes = R.color.bralevioAccent700,
                    borderColorRes = R.color.bralevioMono0,
                )
            }
        }

        return ActionButtonItem(
            textRes = R.string.action_edit_profile,
            textColorRes = R.color.bralevioMono0,
            iconRes = R.drawable.ic_profile_edit,
            iconTintRes = R.color.bralevioMono0,
            backgroundColorRes = R.color.bralevioAccent700,
            borderColorRes = R.color.bralevioMono0,
        )
    }

    fun getMyCoinButtonItem() = ActionButtonItem(
        textRes = R.string.action_my_coin,
        textColorRes = R.color.bralevioMono0,
        iconRes = 0,
        iconTintRes = R.color.bralevioMono0,
        backgroundColorRes = R.color.bralevioAccent700,
        borderColorRes = R.color.bralevioMono0,
    )

    fun getGiftHistoryButtonItem() = ActionButtonItem(
        textRes = R.string.action_gift_history,
        textColorRes = R.color.bralevioMono0,
        iconRes = 0,
        iconTintRes = R.color.bralevioMono0,
        backgroundColorRes = R.color.bralevioAccent700,
        borderColorRes = R.color.bralevioMono0,
    )

    fun getGiftCollectionButtonItem() = ActionButtonItem(
        textRes = R.string.action_gift_collection,
        textColorRes = R.color.bralevioMono0,
        iconRes = 0,
        iconTintRes = R.color.bralevioMono0,
        backgroundColorRes = R.color.bralevioAccent700,
        borderColorRes = R.color.bralevioMono0,
    )

    fun onProfileActionClick() {
        // Picks the login-check key with the same condition as the branch below, so follow and
        // edit are each gated by their own key.
        val loginCheckKey = when {
            user != null && !isOwnProfile() -> LoginCheckKey.USER_PROFILE_FOLLOW
            else -> LoginCheckKey.PERSONAL_PROFILE_EDIT
        }

        if (!getLoginChecker().check(loginCheckKey)) return

        val user = user
        if (user != null && !isOwnProfile()) {
            if (featureToggle.userInterests().isEnabled()) {
                getAnalytics().log(AnalyticsEvent.profileAction(ACTION_FOLLOW, getUserInteractor().getAnalyticsUserType()))
            }

            followViewModel.onFollowClick(user)
        } else {
            onProfileSettingClick()
        }
    }

    fun onProfileSettingClick() {
        if (!getLoginChecker().check(LoginCheckKey.PERSONAL_PROFILE_SETTING)) return

        getNavigator().openProfileSetting()
    }

    fun onProfileFollowersClick() {
        getNavigator().openFollowList(user, false)
    }

    fun onProfileFollowingsClick() {
        getNavigator().openFollowList(user, true)
    }

    private fun loadData(isRefresh: Boolean) {
        // Runs first so that on one's own profile `userId` always matches the stored signed-in id.
        updateUserId()

        val userId = userId
        // With no id, for example a signed-out own profile whose stored id is 0, all profile state
        // is cleared and the empty screen is drawn without a request.
        if (userId == null) {
            user = null
            getPostViewModel().setPosts(emptyList())
            lastPostId = null
            interest = emptyList()
            hideRefreshIndicator()
            showItems()
            return
        }

        val postsSingle = when {
            isRefresh -> {
                // A refresh drops the cursor so paging restarts from the newest posts.
                lastPostId = null
                // The user callback runs on the main thread because it writes `user` and common
                // state; the post request then continues on IO.
                getUserInteractor().fetchUser(userId, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .withRefreshing()
                    .doOnSuccess { onUserLoaded(it) }
                    .observeOn(Schedulers.io())
                    .flatMap { loadPostsForUser(userId, it) }
                    .map { it.posts }
            }

            else -> {
                // Load-more skips the user fetch and pages from `lastPostId`.
                postInteractor.postApi.getUserPosts(2L, userId, lastPostId)
                    .subscribeOn(Schedulers.io())
                    .map { it.posts }
            }
        }

        postsSingle
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideRefreshIndicator() }
            .subscribe(
                { posts -> onPostsLoaded(isRefresh, posts) },
                ::fail
            )
            .let { disposeOnCleared(it) }
    }

    private fun onUserLoaded(response: UserResponse) {
        // The response's birth date is copied onto the user object it returns.
        user = response.user?.apply {
            birthDate = response.birthDate
        }
        interest = response.interests ?: emptyList()

        logProfileOpenEventIfNecessary()
    }
    private fun logProfileOpenEventIfNecessary() {
        if (shouldLogProfileOpenEvent) {
            val user = user
            getAnalytics().log(
                AnalyticsEvent(
                    "user_profile_open",
                    AnalyticsParams().apply {
                        targetUserId = user?.id?.toString()
                        gender = user?.gender?.toString()
                        age = user?.age?.toString()
                        place = user?.place
                    }.build()
                )
            )
        }
        shouldLogProfileOpenEvent = false
    }

    @Suppress("UNUSED_PARAMETER")
    private fun loadPostsForUser(userId: Long, response: UserResponse) =
        postInteractor.postApi.getUserPosts(2L, userId, null).subscribeOn(Schedulers.io())

    /**
     * The cursor comes from the last (oldest) post of the new page; an empty page leaves it
     * unchanged.
     */
    private fun onPostsLoaded(isRefresh: Boolean, posts: List<Post>) {
        lastPostId = posts.lastOrNull()?.id ?: lastPostId
        val postsWithOldIfNeeded = when (isRefresh) {
            // Load-more appends the page to the posts already shown; a refresh replaces them.
            false -> getPostViewModel().posts + posts
            else -> posts
        }
        val filteredPosts = when {
            // Posts of type "call" are dropped unless call posts are enabled in preferences, and
            // this runs on the merged list.
            !corePreferences.isCallPostEnabled() -> postsWithOldIfNeeded.filter { it.postType != "call" }
            else -> postsWithOldIfNeeded
        }
        getPostViewModel().setPosts(filteredPosts)
        showItems()
    }

    private fun blockUser(user: User, isAfterReported: Boolean) {
        if (!getLoginChecker().check(LoginCheckKey.USER_PROFILE_MENU)) return
        // After blocking, the block view model closes this screen through the callback.
        blockUserViewModel.blockUser(user, isAfterReported) { closeScreen() }
    }

    private fun updateUserId() {
        // A stored id of 0 becomes null, which sends `loadData` down its clearing path.
        if (isOwnProfile()) userId = corePreferences.getMyUserId().takeIf { it != 0L }
    }

    fun onProfileMenuClick() {
        // One's own profile opens its own menu with no login check or click event.
        if (isOwnProfile()) {
            getNavigator().openMyProfileMenu()
            return
        }

        // The menu click is logged before the login check, so it is recorded even if the check
        // fails.
        getAnalytics().log(AnalyticsEvent.PROFILE_MENU_CLICK)

        if (!getLoginChecker().check(LoginCheckKey.USER_PROFILE_MENU)) return

        dialog.showMenu(mapOf(
            BottomSheetMenuItem.PROFILE_BLOCK to ::onBlockUserClick,
            BottomSheetMenuItem.PROFILE_REPORT to ::onReportUserClick,
        ))
    }

    private fun onBlockUserClick() {
        val user = user ?: return
        getAnalytics().log(AnalyticsEvent.PROFILE_BLOCK_CLICK)
        blockUser(user, false)
    }

    private fun onReportUserClick() {
        getAnalytics().log(AnalyticsEvent.PROFILE_REPORT_CLICK)
        if (getLoginChecker().check(LoginCheckKey.USER_PROFILE_MENU)) {
            user?.let { getNavigator().openReport(it, ReportSource.IN_APP_REPORT) }
        }
    }

    /**
     * After a report completes, the reported user is blocked with the after-report flag set.
     */
    override fun onReported() {
        user?.let { blockUser(it, true) }
    }

    private fun isSendGiftEnabled(): Boolean {
        // Both the toggle and the feature config must allow sending gifts
        return featureToggle.sendGift().isEnabled() && featureConfig.isGiftEnabled()
    }

    fun onProfileBadgeClick() {
        // Own profile opens the ID-card check; other profiles show the badge info dialog.
        if (isOwnProfile()) {
            idCardCheckNavigator.openIdCardCheck()
        } else {
            dialog.showBadgeInfo()
        }
    }

    private fun hideRefreshIndicator() {
        get_commonState().value =
            get_commonState().value.copy(isRefreshing = false)
    }

    override fun getNavigator(): Navigator = navigator

    override fun getUserInteractor(): UserInteractor = userInteractor

    fun getAdsContentUrl(adsIndex: Int): String {
        // Uses the profile's id, else `currentUser`'s; if both are null the string is "null".
        val userId = (userId ?: currentUser?.id).toString()

        // Index 0 uses the profile placement; any other index uses the timeline placement with the
        // ids of posts within three places of it, so index 5 sends posts 2 through 8.
        return when (adsIndex) {
            0 -> adsManager.getContentUrl(AdPlacement.USER_PROFILE, userId)

            else -> {
                adsManager.getContentUrl(
                    AdPlacement.USER_TIMELINE,
                    userId,
                    *getPostViewModel().posts.filterIndexed { postIndex, _ ->
                        (adsIndex - 3)..(adsIndex + 3) contains postIndex
                    }.map { Pair("post_ids[]", it.id.toString()) }.toTypedArray(),
                )
            }
        }
    }

    /**
     * Order is profile header, optional first ad, then the posting items shown only on one's own
     * profile; for example own profile, ad on and two posting items give four headers.
     */
    private fun buildHeaderItems(): List<Any> =
        listOf<Any>(ProfileHeaderItem(user)) + getGetFirstAd() +
            (postManager.postingItems.toList().takeIf { isOwnProfile() } ?: emptyList())

    private fun getGetFirstAd(): List<Any> = if (adsManager.isFirstAdEnabled()) listOf(AdItem()) else emptyList()

    override fun getTimelineType(): TimelineViewModel.Type? = timelineType

    override fun getLoginChecker() = loginChecker

    private fun showItems() {
        val headerCount = getPostViewModel().getHeaderItems().size
        // The start index is the header count plus six, so four headers give 10.
        getPostViewModel().setStartIndex(headerCount + 6)
        getPostViewModel().showItems()
    }

    private fun showUserPhotos() {
        val user = user
        val photos = user?.photos?.toList() ?: emptyList()
        val mainPhoto = photos.find { it.main }

        // When no photo is marked main, a main photo built from the profile icon (empty strings if
        // missing) is put in front; the descending sort on `main` then moves main photos first.
        val response = if (mainPhoto == null) {
            listOf(Photo().apply {
                id = 0
                main = true
                position = 1
                photoUrl = this@ProfileViewModel.user?.profileIcon ?: ""
                photoThumbnailUrl = this@ProfileViewModel.user?.profileIconThumbnail ?: ""
            }) + photos
        } else {
            photos
        }.sortedByDescending { it.main }
            .takeIf { it.isNotEmpty() } ?: listOfNotNull(
            Photo().takeIf { isOwnProfile() }
        )

        // Wrapped in an Event so the screen shows the photo list once per emission.
        get_state().value = get_state().value.copy(showPhotos = Event(response))
    }

    companion object {
        /**
         * The action labels below are the values sent with the profile-action analytics event.
         */
        private const val ENTRY_POINT_USER_PROFILE = "User Profile"
        private const val ACTION_LIKE = "Like"
        private const val ACTION_FOLLOW = "Follow"
        private const val ACTION_CREATE_CHAT = "Create chat"
    }
}
