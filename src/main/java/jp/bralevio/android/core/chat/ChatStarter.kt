package jp.bralevio.android.core.chat

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.RealmObject
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.RewardTrigger
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.response.SendMessageResponse
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.common.LoginGate
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.utils.view.MessageProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers

class ChatStarter(
    private val view: ScreenView,
    private val adsManager: AdsManager,
    userInteractor: UserRepository,
    private val chatInteractor: ChatInteractor,
    private val corePreferences: CorePreferences,
    private val appAnalytics: AnalyticsDispatcher,
    private val maintenance: FeatureMaintenance,
    dataStore: DataStore<in RealmObject>,
) {
    /**
     * The cast widens the in-projected store so that findChatRooms can be called on it.
     */
    private val dataStore = dataStore as DataStore<RealmObject>
    private val featureGate = LoginGate(userInteractor) { view.errorHandler.showAccountRequiredDialog(appAnalytics) }

    private fun findOrCreateChatRoom(user: User, callback: (ChatRoom) -> Unit) {
        val activity = view.requireContext()
        val chatRooms = dataStore.findChatRoomsByOpponentUserId(user.id)

        // An existing room is reused, so no reward dialog, room limit or mutual-follow check
        // applies to it.
        if (chatRooms.isNotEmpty()) {
            callback(chatRooms.first())
        } else {
            // Creating a new room is blocked once five rooms have been created, unless the app has
            // been reviewed; an existing room is reused without this check.
            if (corePreferences.hasReviewedApp.not() && corePreferences.chatRoomCreatingCount >= 5) {
                view.errorHandler.showAppReviewDialog()
            } else if (user.mutualChat && (!user.followedBy || !user.following)) {
                view.errorHandler.showChatCreateDialog()
            } else {
                // The room is only created after the reward dialog calls back, so closing it
                // without the reward starts nothing.
                adsManager.showRewardDialog(view.errorHandler, RewardTrigger.CHAT_ROOM_CREATE) {
                    val dialog = MessageProgressDialog(activity, true)
                    dialog.message = activity.getString(StringResources.common_loading)
                    dialog.show()

                    val subscription = chatInteractor.createChatRoom(user.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(object : Action {
                            override fun run() {
                                dialog.dismiss()
                            }
                        })
                        .subscribe(object : Consumer<ChatRoom> {
                            override fun accept(t: ChatRoom) {
                                appAnalytics.trackScreen("chat_room_create")
                                // Each created room counts towards the review limit above and
                                // the reward gate (RewardTrigger.CHAT_ROOM_CREATE.limit).
                                corePreferences.chatRoomCreatingCount++
                                adsManager.incrementRewardCount(RewardTrigger.CHAT_ROOM_CREATE)
                                callback(t)
                            }
                        }, Consumer<Throwable>(view::showError))

                    // Registering with the view lets the request be disposed with the screen
                    // instead of calling back into a dead view.
                    view.addDisposable(subscription)
                }
            }
        }
    }

    fun startChat(user: User) {
        featureGate.requireLogin {
            maintenance.guardFeature(view, Feature.Chat) {
                findOrCreateChatRoom(user) { chatRoom ->
                    view.appSettings.openChat(chatRoom.id)
                }
            }
        }
    }

    fun sendDirectMessage(user: User, message: String, onMessageSent: (chatId: Long) -> Unit) {
        // This path skips the login gate and the Chat maintenance guard that startChat applies.
        findOrCreateChatRoom(user) { chatRoom ->
            val activity = view.requireContext()
            val dialog = MessageProgressDialog(activity, true)
            dialog.message = activity.getString(StringResources.common_loading)
            dialog.show()

            val chatId = chatRoom.id
            appAnalytics.trackScreen("randomcall_start_chat")

            val subscription = chatInteractor.sendMessage(Message.Type.TEXT, message, null, chatId, null)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(object : Action {
                    override fun run() {
                        onMessageSent(chatId)
                        dialog.dismiss()
                    }
                })
                .subscribe(EmptyMessageSentConsumer, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        view.showError(t)
                    }
                })

            view.addDisposable(subscription)
        }
    }

    /**
     * The response is ignored; completion and errors are handled by the other callbacks.
     */
    private object EmptyMessageSentConsumer : Consumer<SendMessageResponse> {
        override fun accept(t: SendMessageResponse) {
        }
    }
}
