/*
 * Handles the actions on the chat room list: paging rooms in, confirming and deleting a room, and
 * opening chats, profiles and calls. Each Rx request runs on the io scheduler and reports on the
 * main thread. Its subscription is handed back to the view so the view can dispose it. Chat
 * actions are wrapped in FeatureMaintenance.guardFeature for Feature.Chat. Both delete gestures
 * record their own analytics event and then share one confirmation dialog.
 */
package jp.bralevio.android.core.chat.roomlist

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.util.date.DateHelper
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.analytic.AnalyticsEvent
import jp.bralevio.android.core.call.CallManager
import jp.bralevio.android.core.common.LoginGate
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.UserRepository

class ChatRoomListPresenter(
    private val view: ChatRoomView,

    private val callManager: CallManager,
    private val chatInteractor: ChatInteractor,
    private val userInteractor: UserRepository,
    private val corePreferences: CorePreferences,

    private val appAnalytics: AnalyticsDispatcher,

    private val maintenance: FeatureMaintenance
) : ChatRoomListener {

    /**
     * The lambda given here shows the account-required dialog. onMatchCallButtonClick puts its
     * work behind requireLogin.
     */
    private val sessionGuard: LoginGate = LoginGate(userInteractor) {
        view.errorHandler.showAccountRequiredDialog(appAnalytics)
    }

    private fun deleteChatRoom(room: ChatRoom) {
        // The removal only starts from the dialog's positive button. On success it records a
        // screen event and removes the row, and on failure the error goes to showError with the
        // list left as it is.
        val subscription = chatInteractor.removeChatRoom(roomId = room.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                appAnalytics.trackScreen("chat_room_delete")
                view.removeChatRoom(room)
            }, {
                view.showError(it)
            })
        view.addDisposable(subscription)
    }

    private fun confirmDeleteRoom(room: ChatRoom) {
        // When the Chat feature is not blocked, this only shows the confirm dialog. Nothing is
        // deleted until the user presses delete.
        maintenance.guardFeature(view, Feature.Chat) {
            view.errorHandler.showDialogFromResources(
                messageRes = StringResources.core_chat_room_delete_dialog_message,
                positiveButtonRes = StringResources.common_delete,
                negativeButtonRes = StringResources.common_cancel,
                onPositiveButtonClick = { deleteChatRoom(room) }
            )
        }
    }

    override fun onItemLongClick(room: ChatRoom) {
        appAnalytics.dispatchEvent(AnalyticsEvent.chatRoomDeleteLongClick())
        confirmDeleteRoom(room)
    }

    override fun onDeleteButtonClick(room: ChatRoom) {
        appAnalytics.dispatchEvent(AnalyticsEvent.chatRoomDeleteSwipe())
        confirmDeleteRoom(room)
    }

    override fun onProfileIconClick(userId: Long) {
        view.appSettings.openProfileById(userId)
    }

    override fun startCall(context: Context, userId: Long) {
        maintenance.guardFeature(view, Feature.Chat) {
            // ChatRoomFragment passes the tapped room's id (it.id), which opens that room.
            view.appSettings.openChat(userId)
        }
    }

    override fun onMatchCallButtonClick() {
        if (callManager.isInCall()) {
            view.showUnreadCount(StringResources.core_call_fail)
        } else {
            sessionGuard.requireLogin {
                if (maintenance.isFeatureMaintained(Feature.Call)) {
                    view.reload()
                } else {
                    view.showEmptyState()
                }
            }
        }
    }

    override fun onItemClick(room: ChatRoom) {
        // A plain click opens the room, as the row's tap does through startCall.
        maintenance.guardFeature(view, Feature.Chat) {
            view.appSettings.openChat(room.id)
        }
    }

    override fun onViewReady() {
        view.appSettings.openMatchCall()
    }

    override fun loadRooms(offset: Int) {
        // With no logged-in user, the list is cleared and the loading indicator hidden, and no
        // request is made.
        if (userInteractor.currentUser == null) {
            view.showChatRooms(mutableListOf())
            view.hideLoading()
            return
        }
        val subscription = chatInteractor.getAllChatRooms(offset = offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                view.hideLoading()
            }
            .subscribe({ response ->
                // The first page replaces the list, later pages are appended
                if (offset == 0) {
                    // Only a refresh from offset 0 records the update time, in seconds. For
                    // example, loadRooms(0) stamps the time and calls showChatRooms, while
                    // loadRooms(20) passes its rooms to showSearchResults and leaves the time
                    // unchanged.
                    corePreferences.lastTimeRoomUpdatedSeconds =
                        DateHelper.currentTimeSeconds()
                    view.onRoomsRefreshed()
                    view.showChatRooms(response.chatRooms)
                } else {
                    view.showSearchResults(response.chatRooms)
                }
            }, { throwable ->
                view.showError(throwable)
            })
        view.registerDisposable(subscription)
    }
}
