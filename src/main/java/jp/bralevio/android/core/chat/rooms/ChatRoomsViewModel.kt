/*
 * Keeps the state of the chat room list screen. It loads pages of the current user's rooms, mixes
 * in ad slots, deletes rooms after a confirm dialog, and sends clicks to navigation, login prompts
 * or the match call. loadItems and deleteChatRoom change only the private chatRooms list, and
 * showItems is the one place that rebuilds State.items from it, so every change to that list must
 * be followed by showItems. onOpenScreen subscribes to reload, login and user-update events, and
 * each of them runs loadItems again. The ad helpers read back the items that showItems already
 * built.
 */
package jp.bralevio.android.core.chat.rooms

import adlist.createLoadList
import adslot.NativeAdSlot
import adslot.mapWithAds
import ui.DialogButton
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import tracking.LoginCheckKey
import android.content.Intent
import feature.FeatureConfig
import feature.FeatureToggle
import ui.DialogManager
import ui.LoginChecker
import jp.bralevio.android.core.user.ChatInteractor
import interactor.UserInteractor
import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ads.AdsContent
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.call.match.MatchCallActivity
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.android.core.maintenance.FeatureMaintenance as MaintenanceChecker
import permission.PermissionType as Permission
import permission.PermissionsChecker
import time.microNow
import toggle.isEnabled
import jp.bralevio.common.viewmodel.Event
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.observers.LambdaObserver

class ChatRoomsViewModel(
    private val call: CallManager,
    private val adsManager: AdsManager,
    private val featureConfig: FeatureConfig,
    private val chatInteractor: ChatInteractor,
    private val userInteractor: UserInteractor,
    private val corePreferences: CorePreferences,
    private val analytics: Analytics,
    private val maintenance: MaintenanceChecker,
    private val dialog: DialogManager,
    private val navigator: Navigator,
    private val permissionsChecker: PermissionsChecker,
    private val loginChecker: LoginChecker,
    private val featureToggle: FeatureToggle
) : BaseViewModel<ChatRoomsViewModel.State>(ChatRoomsViewModel.State()) {

    /**
     * Each Event field is a one-shot signal to the view. items mixes ChatRoom entries with
     * whatever mapWithAds and createLoadList insert, so readers filter it by type.
     */
    data class State(
        val scrollToTop: Event<Unit>? = null,
        val showFeatureMaintenanceDialog: Event<Unit>? = null,
        val showMatchCall: Event<Unit>? = null,
        val updateItems: Event<Unit>? = null,
        val items: List<Any> = emptyList(),
        val currentUser: User? = null
    )

    /**
     * Raw rooms with no ads in them. Page 0 replaces this list and later pages append to it.
     */
    private var chatRooms: List<ChatRoom> = emptyList()

    /**
     * With no current user, the list is emptied and shown and no request is made.
     */
    fun loadItems(page: Int = 0) {
        if (userInteractor.userRepository.currentUser == null) {
            chatRooms = emptyList()
            showItems()
            // No request runs on this path, so the loading flag is reset here directly.
            _commonState.value = _commonState.value.copy(isLoading = false)
            return
        }

        val chatInteractor = chatInteractor
        // Fetch on the io scheduler, store the result, then deliver on the main thread
        val request = withRefreshing(
            chatInteractor.chatRepository.fetchChatRooms(page).subscribeOn(Schedulers.io()).map { response ->
                    response.chatRooms
                }
                .doOnSuccess { chatRooms -> chatInteractor.saveChatRooms(chatRooms) }
            .observeOn(AndroidSchedulers.mainThread())
        )
        /**
         * For page 0, the fetch time is saved, the view is asked to scroll to the top, and the
         * list is replaced. For any other page the rooms are appended: page 0 with 20 rooms and
         * then page 1 with 20 gives 40. Errors go to fail.
         */
        val observer = ConsumerSingleObserver<List<ChatRoom>>(
            { chatRooms ->
                if (page == 0) {
                    corePreferences.lastFetchTimeChatRooms = microNow()
                    _state.value = _state.value.copy(scrollToTop = Event(Unit))
                    this.chatRooms = chatRooms
                } else {
                    this.chatRooms += chatRooms
                }
                showItems()
            },
            {
                fail(it)
            }
        )
        request.subscribe(observer)
        /**
         * The observer is passed to disposeOnCleared, which ties it to the lifetime of the view
         * model.
         */
        disposeOnCleared(observer)
    }

    private fun showItems() {
        // Ads are inserted only when a user is logged in and there are at least 2 rooms. With 0 or
        // 1 room, or no user, items is just chatRooms. When ads are enabled, firstAd is 8 and the
        // result goes through createLoadList with 2. Otherwise firstAd is 2. Both cases use
        // periodAd 6.
        val items: List<Any> = if (userInteractor.userRepository.currentUser != null && chatRooms.size >= 2) {
            if (adsManager.isAdsEnabled()) {
                val ads = chatRooms.mapWithAds(
                    ads = adsManager,
                    firstAd = 8,
                    periodAd = 6
                )
                createLoadList(ads, adsManager.createLoadingAds(), 2)
            } else {
                chatRooms.mapWithAds(
                    ads = adsManager,
                    firstAd = 2,
                    periodAd = 6
                )
            }
        } else {
            chatRooms
        }
        // updateItems fires on every rebuild, even when the list has not changed.
        _state.value = _state.value.copy(updateItems = Event(Unit), items = items)
    }

    private fun deleteChatRoom(room: ChatRoom) {
        val chatInteractor = chatInteractor
        val roomId = room.id
        // The room leaves the local list only in the success callback further down, so a failed
        // delete leaves it on screen and reports through fail.
        val deleteRequest = chatInteractor.chatRepository.deleteChatRoom(roomId).observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { chatInteractor.deleteAllMessagesInChatRoom(roomId) }
            .subscribeOn(Schedulers.io())
        disposeOnCleared(deleteRequest.observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                CallbackCompletableObserver(
                    {
                        fail(it)
                    },
                    {
                        analytics.send(AnalyticsEvent.CHAT_ROOM_DELETE)
                        // Kotlin's minus removes only the first element equal to room.
                        chatRooms = chatRooms - room
                        showItems()
                    }
                )
            ))
    }

    fun onProfileIconClick(userId: Long) {
        navigator.toMypage(userId, null)
    }

    fun onItemLongClick(room: ChatRoom) {
        // This is the same event name that onDeleteButtonClick sends, told apart by the parameter
        // "long_click" versus "swipe".
        val params = AnalyticsParams().apply { parameter = "long_click" }.params
        analytics.send(AnalyticsEvent("chat_room_delete_click", params))
        showDeleteAlert(room)
    }

    fun onSettingsClick() {
        if (!loginChecker.isLoggedIn()) {
            loginChecker.onLoginRequired(LoginCheckKey.CHAT_LIST_SETTING)
            return
        }
        navigator.goChatSettings()
    }

    private fun showDeleteAlert(room: ChatRoom) {
        // While Chat is under maintenance no dialog is shown, so a delete cannot start from either
        // gesture.
        if (maintenance.isUnderMaintenance(Feature.Chat)) return

        dialog.showDialog(
            messageRes = 2131886439,
            positiveButton = DialogButton(2131886489, onClick = {
                deleteChatRoom(room)
            }),
            negativeButton = DialogButton(2131886455)
        )
    }

    fun showChatRoom(roomId: Long) {
        // While Chat is under maintenance the click is ignored and nothing is shown to the user.
        if (maintenance.isUnderMaintenance(Feature.Chat)) return
        val navigator = navigator
        navigator.start(
            Navigator.createChatIntent(navigator.context, navigator.currentUserId(), roomId, false)
        )
    }

    fun onMatchCallButtonClick() {
        // The checks run in this order: an active call shows a message, then login is required,
        // then Call maintenance shows a dialog, and only after that is the permission requested.
        if (call.callState.isCalling) {
            dialog.showMessage(2131886335)
            return
        }

        if (!loginChecker.isLoggedIn()) {
            loginChecker.onLoginRequired(LoginCheckKey.CHAT_RANDOM_CALL)
            return
        }

        val maintenanceFeatures = maintenance.features

        if (maintenanceFeatures.contains(Feature.Call)) {
            _state.value = _state.value.copy(showFeatureMaintenanceDialog = Event(Unit))
        } else {
            requestPermissionForMatchCall()
        }
    }

    private fun requestPermissionForMatchCall() {
        // If the permission is denied, or there is no current activity, nothing happens.
        permissionsChecker.requestPermission(Permission.callPermissions(false)) { granted ->
            if (granted) {
                val activity = navigator.activityProvider.currentActivity()
                if (activity != null) {
                    navigator.startActivity(Intent(activity, MatchCallActivity::class.java), null, false)
                }
            }
        }
    }

    fun onDeleteButtonClick(room: ChatRoom) {
        val params = AnalyticsParams().apply { parameter = "swipe" }.params
        analytics.send(AnalyticsEvent("chat_room_delete_click", params))
        showDeleteAlert(room)
    }

    /**
     * Each call registers another pair of subscriptions, so after two calls one event would run
     * loadItems twice.
     */
    fun onOpenScreen() {
        val reloadEvent = chatInteractor.reloadChatEvent.observeOn(AndroidSchedulers.mainThread())
        val reloadObserver = LambdaObserver<Unit>(
            {
                loadItems()
            },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        reloadEvent.subscribe(reloadObserver)
        disposeOnCleared(reloadObserver)

        // A login or a user update refreshes currentUser first and then reloads from page 0.
        val userEvent = Observable.merge(userInteractor.loginEvent, userInteractor.userUpdatedEvent).observeOn(AndroidSchedulers.mainThread())
        val userObserver = LambdaObserver<Any>(
            {
                _state.value = _state.value.copy(currentUser = userInteractor.userRepository.currentUser)
                loadItems()
            },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        userEvent.subscribe(userObserver)
        disposeOnCleared(userObserver)

        // showMatchCall is only ever set here, never cleared.
        if (featureConfig.showRandomCallIcon) {
            _state.value = _state.value.copy(showMatchCall = Event(Unit))
        }
    }

    /**
     * The window is seven positions wide. For adsIndex 10, the entries at indices 7 to 13 are
     * taken, anything that is not a ChatRoom is dropped, and each room becomes an "ids[]" pair
     * with its id. Indices below 0 or past the end simply match nothing.
     */
    fun getAdsContentUrl(adsIndex: Int): String {
        // Rooms within three rows of the ad slot are sent as context for the ad
        val visibleAdIndexList = state.value.items.filterIndexed { index, _ ->
            index in (adsIndex - 3)..(adsIndex + 3)
        }
        val ids: Array<Pair<String, String>> = visibleAdIndexList.filterIsInstance<ChatRoom>().map {
            "ids[]" to (it.id).toString()
        }.toTypedArray()
        return adsManager.createUrlForContents(
            AdsContent.Placement.CONVERSATION_TIMELINE,
            null,
            *ids
        )
    }

    /**
     * Returns the id of each NativeAdSlot in list order, not its position in items.
     */
    val nativeAdsIndexOfAdSlot: List<Int> get() {
        return _state.value.items
            .filterIsInstance<NativeAdSlot>()
            .map { it.id }
    }

    /**
     * Reads the contentMappingConversationTimeline toggle, which belongs to the same placement
     * that getAdsContentUrl builds URLs for.
     */
    val isContentMappingEnabled: Boolean get() = featureToggle.contentMappingConversationTimeline.isEnabled()
}
