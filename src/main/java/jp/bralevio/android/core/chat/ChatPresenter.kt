/*
 * Drives one chat room's screen, turning ChatNavigator callbacks into work on the local DataStore,
 * the AppApi, ChatInteractor and CallManager, and then into updates on ChatView. Outgoing text and
 * image messages go through sendMessage, and each successful send triggers a sync. Voice calls go
 * through a permission request, a confirmation dialog and a chain of Rx checks before CallManager
 * starts the call. Posting blockers such as an ID card check or a phone number check are
 * recomputed by the state getter and pushed to the view by showCamera. roomState and
 * lastRefreshedMessageId are the only mutable state, and every subscription except finishScreen's
 * is handed to the view through addDisposable.
 */
package jp.bralevio.android.core.chat

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.logging.DeviceInfo
import app.logging.ignoreResult
import app.phone.PhoneNumberInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.RealmObject
import java.io.File
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.ads.InterstitialTrigger
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.request.ReadAttachmentRequest
import jp.bralevio.android.core.api.response.GetChatRoomResponse
import jp.bralevio.android.core.api.response.GetPhoneStatusResponse
import jp.bralevio.android.core.call.CallManager
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.common.BottomMenuItem
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.common.UserBlockController
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.IdCardCheckPolicy
import jp.bralevio.android.core.user.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds one fixed roomId for its whole life, so every message, sync and read call targets that
 * room. Each Rx subscription is registered with view.addDisposable, so it ends when the view
 * disposes it.
 */
class ChatPresenter(
    private val view: ChatView,
    private val roomId: Long,
    private val callManager: CallManager,
    private val adsManager: AdsManager,
    private val device: DeviceInfo,
    private val api: AppApi,
    private val chatInteractor: ChatInteractor,
    private val userInteractor: UserRepository,
    private val idCardCheckInteractor: IdCardCheckPolicy,
    private val blockUserPresenter: UserBlockController,
    dataStore: DataStore<in RealmObject>,
    private val corePreferences: CorePreferences,
    private val appAnalytics: AnalyticsDispatcher,
    private val maintenance: FeatureMaintenance,
    private val banWordChecker: BanWordChecker,
    private val featureConfig: FeatureFlags
) : ChatNavigator {

    /**
     * The constructor takes an in-projected store, so it cannot return RealmObject values; this cast
     * restores the full type so results can be read back. It is unchecked and only holds if the
     * instance really is a DataStore<RealmObject>.
     */
    @Suppress("UNCHECKED_CAST")
    private val dataStore = dataStore as DataStore<RealmObject>
    /**
     * Id of the message that the last refresh fetched from. A second refresh is skipped when the
     * newest message still has this id. It starts at 0, so the first refresh with any message does
     * fetch.
     */
    private var lastRefreshedMessageId = 0L

    /**
     * The view's close method is passed as a callback, so the block flow can close this screen.
     */
    private fun showBlockDialog(user: User, isBlocked: Boolean) {
        blockUserPresenter.showBlockDialog(user, isBlocked, view::close)
    }

    /**
     * An empty input returns false without any message. Text with a banned word shows an error and
     * is also rejected.
     */
    private fun isTextValid(): Boolean {
        val text = view.getRoomTitle()
        if (text.isEmpty()) {
            return false
        }

        if (banWordChecker.containsBanWord(text)) {
            view.errorHandler.showMessageResource(StringResources.core_chat_dialog_ban_word)
            return false
        }

        return true
    }

    /**
     * The opponent must be non-null here, or the !! throws before the Rx chain is built.
     * canStartCall runs right away on the calling thread because Single.just takes a value that is
     * already computed. A false result fails the chain inside RequireTrueConsumer. A false phone
     * status fails it with "Opponent not ready", and only that exact message is mapped to the
     * opponent-not-ready text in the error handler. Any other failure shows the generic call
     * failure, including a null conferenceCall, whose !! throws inside the operator. Input is
     * turned off first and turned back on by doOnTerminate after either success or failure.
     */
    private fun sendCallMessage() {
        view.setInputEnabled(false)
        val user = view.opponentUser!!
        val disposable = Single.just(callManager.canStartCall())
            .doOnSuccess(RequireTrueConsumer)
            .flatMap { api.getCallStatus(user.id) }
            .doOnSuccess(PhoneStatusConsumer("Opponent not ready"))
            .flatMap {
                chatInteractor.sendMessage(
                    Message.MESSAGE_TYPE_CALL,
                    text = null,
                    url = null,
                    roomId = roomId,
                    oldMessage = dataStore.findSentReadMessages(roomId, false)
                )
            }
            .flatMapCompletable { response ->
                val conferenceCall = response.conferenceCall!!
                callManager.startOutgoingCall(conferenceCall.id, user.id)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { view.setInputEnabled(true) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                view.appSettings.openCall()
            }, { error ->
                val message = if (error.message == "Opponent not ready") {
                    StringResources.core_call_opponent_not_ready
                } else {
                    StringResources.core_call_fail
                }
                view.errorHandler.showMessageResource(message)
            })
        view.addDisposable(disposable)
    }

    /**
     * Stays null until loadRoomState delivers a value. While it is null,
     * isPhoneNumberCheckRequired returns false.
     */
    private var roomState: PhoneNumberInfo? = null
    /**
     * Each value that phoneNumberCheckStatus emits updates roomState and then calls showCamera, so
     * the blocker is recomputed.
     */
    private fun loadRoomState() {
        val disposable = userInteractor.phoneNumberCheckStatus
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                roomState = it
                showCamera()
            }
        view.addDisposable(disposable)
    }

    /**
     * Reports a phone check only when the banner flag and the blocker preference are both on, and
     * the state is confirmed but not enabled. For example, confirmed=true with enabled=false gives
     * true, and confirmed=true with enabled=true gives false.
     */
    private fun isPhoneNumberCheckRequired(): Boolean {
        if (!featureConfig.showBanner) return false
        if (!corePreferences.isPhoneNumberCheckRequiredBlockerViewEnabled) return false
        val state = roomState ?: return false
        return state.confirmed && (!state.enabled)
    }

    //region ChatNavigator
    override val state: ChatCheckType?
        get() {
            // Checks run in order of precedence. An ID card check in progress comes before a
            // required ID card check, which comes before a phone number check. If none applies,
            // the result is null, meaning posting is not blocked.
            val isCheckRequired = idCardCheckInteractor.shouldBlockPosting(roomId)
            return when {
                isCheckRequired && idCardCheckInteractor.isCheckInProgress() -> ChatCheckType.IdCardCheckChecking
                isCheckRequired -> ChatCheckType.IdCardCheckRequired
                isPhoneNumberCheckRequired() -> ChatCheckType.PhoneNumberCheck
                else -> null
            }
        }

    /**
     * The count goes up before the test. The first view takes it from 0 to 1 and keeps the
     * attachment. The second view takes it from 1 to 2, clears the attachment and replaces the
     * text. The message is saved locally in both cases, but the server is told only once the
     * attachment has been removed.
     */
    fun markAttachmentRead(updatedMessage: Message) {
        updatedMessage.attachmentReadCount++
        // The attachment is removed once it has been viewed more than once
        val isRemoved = updatedMessage.attachmentReadCount > 1
        if (isRemoved) {
            updatedMessage.attachment = ""
            updatedMessage.text = "[removed]"
            updatedMessage.isRead = true
        }
        dataStore.insertOrUpdate(updatedMessage)
        if (isRemoved) {
            val ids = longArrayOf(updatedMessage.id)
            val body = ReadAttachmentRequest(ids)
            val disposable = api.readAttachment(roomId, body)
                .subscribeOn(Schedulers.io())
                .subscribe()
            view.addDisposable(disposable)
        }
    }

    /**
     * Returns at once when there is no opponent. Otherwise it shows a two-item sheet, and each
     * item logs its own analytics event before acting.
     */
    override fun showDialog(fragmentManager: FragmentManager) {
        val user = view.opponentUser ?: return
        appAnalytics.trackScreen("action_more")
        view.errorHandler.showActionSheet(mapOf(
            BottomMenuItem.PROFILE_BLOCK to {
                appAnalytics.trackScreen("user_report_sheet_block_click")
                showBlockDialog(user, false)
            },
            BottomMenuItem.PROFILE_REPORT to {
                appAnalytics.trackScreen("user_report_sheet_report_click")
                view.appSettings.openReportUser(user, RequestCode.IN_APP_REPORT)
            }
        ))
    }

    /**
     * For IdCardCheckChecking the view is left as it is, because the check is still running.
     */
    override fun showState(blocker: ChatCheckType) {
        when (blocker) {
            ChatCheckType.IdCardCheckRequired -> view.showError()
            ChatCheckType.PhoneNumberCheck -> view.appSettings.openPhoneNumberCheck(RequestCode.PHONE_NUMBER_CHECK)
            ChatCheckType.IdCardCheckChecking -> { } // do nothing
        }
    }

    /**
     * A successful lookup is ignored. Any error closes the screen.
     */
    override fun openCall(chatRoomId: Long) {
        val disposable = chatInteractor.checkIfChatRoomExists(chatRoomId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(IgnoreChatRoomResponse) { view.close() }
        view.addDisposable(disposable)
    }

    override fun openUser(userId: Long) {
        view.appSettings.openProfileById(userId)
    }

    override fun copyText(text: String) {
        device.copyToClipboard(text)
        view.errorHandler.showMessageResource(StringResources.core_chat_copy_text_finish)
    }

    /**
     * With a local file, only images are opened, in the regular viewer, using the file's URI.
     * Without a local file, an image opens the limited viewer with the remote attachment. In that
     * case a read is counted through markAttachmentRead whatever the message type.
     */
    override fun shareFile(context: Context, message: Message, file: File?) {
        if (file != null) {
            val url = file.toURI().toString()
            if (message.messageType == Message.MESSAGE_TYPE_IMAGE) {
                view.appSettings.openImageViewer(url, false)
            }
        } else {
            if (message.messageType == Message.MESSAGE_TYPE_IMAGE) {
                val intent = Intent(context, LimitImageViewerActivity::class.java)
                intent.putExtra("url", message.attachment)
                intent.putExtra("extra_room_id", message.roomId)
                context.startActivity(intent)
            }
            markAttachmentRead(message)
        }
    }

    /**
     * Loading is shown and input is turned off until the send ends either way. The input is
     * cleared by setTitle("") right after subscribing, before the server answers. Only on success
     * does it log an event by type, count an interstitial trigger and sync through showKeyboard.
     * An error only resets the loading and input state.
     */
    fun sendMessage(type: String, text: String?, url: String?) {
        view.setLoading(true)
        view.setInputEnabled(false)
        val disposable = chatInteractor.sendMessage(type, text, url, roomId, dataStore.findSentReadMessages(roomId, false))
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate {
                view.setLoading(false)
                view.setInputEnabled(true)
            }
            .subscribe({
                val analyticsName = when (type) {
                    Message.MESSAGE_TYPE_TEXT -> "chat_message_text_send"
                    Message.MESSAGE_TYPE_IMAGE -> "chat_message_image_send"
                    else -> "chat_message_other_send"
                }
                appAnalytics.trackScreen(analyticsName)
                adsManager.countInterstitialTrigger(view, InterstitialTrigger.CHAT_MESSAGE_SEND)
                showKeyboard()
            }, { })
        view.addDisposable(disposable)
        view.setTitle("")
    }

    /**
     * Asks for a fresh phone check state and redraws the blocker from the current roomState. The
     * fresh value redraws it again when it arrives.
     */
    override fun onBackPressed() {
        loadRoomState()
        showCamera()
    }

    /**
     * Sends the input as a text message only when isTextValid accepts it.
     */
    override fun hideKeyboard() {
        if (isTextValid()) {
            val text = view.getRoomTitle()
            sendMessage(Message.MESSAGE_TYPE_TEXT, text, null)
        }
    }

    /**
     * Syncs the room from the id that findSentReadMessages returns. The id is null when no such
     * message exists.
     */
    override fun showKeyboard() {
        val message = dataStore.findSentReadMessages(roomId, false)
        val messageId = message?.id
        val disposable = chatInteractor.syncMessages(roomId, messageId)
            .subscribeOn(Schedulers.io())
            .subscribe()
        view.addDisposable(disposable)
    }

    /**
     * The given URI is sent as an image message with no text.
     */
    override fun openUrl(imageUri: String) {
        sendMessage(Message.MESSAGE_TYPE_IMAGE, null, imageUri)
    }

    /**
     * Returns without a request when no matching message exists. The disposable is not registered
     * with the view, so the read request can go on after the screen is left.
     */
    override fun finishScreen() {
        val message = dataStore.findSentReadMessages(roomId, false) ?: return
        val disposable = api.readMessage(roomId, message.id)
            .subscribeOn(Schedulers.io())
            .subscribe()
        disposable.ignoreResult("Can be called when leave room")
    }

    /**
     * When sending is not allowed, it shows the media limit message instead of the loading state.
     */
    override fun scrollToBottom() {
        appAnalytics.trackScreen("chat_image_choose")
        if (chatInteractor.canSend(roomId)) {
            view.showLoading()
        } else {
            view.errorHandler.showMessageResource(StringResources.core_chat_media_limit_send)
        }
    }

    /**
     * The error is hidden at once. showEmpty runs whether the fetch succeeds or fails, and runs
     * directly when no fetch is needed.
     */
    override fun refresh() {
        val message = dataStore.findSentReadMessages(roomId, true)
        view.hideError()
        if (message != null && lastRefreshedMessageId != message.id) {
            lastRefreshedMessageId = message.id
            val disposable = chatInteractor.getMessages(roomId, null, lastRefreshedMessageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .subscribe({ view.showEmpty() }, { view.showEmpty() })
            view.addDisposable(disposable)
        } else {
            view.showEmpty()
        }
    }

    /**
     * Calls the block dialog with isBlocked set to true, which is the opposite of the action
     * sheet's block item. Does nothing when there is no opponent.
     */
    override fun showGallery() {
        val user = view.opponentUser ?: return
        showBlockDialog(user, true)
    }

    /**
     * The refreshing flag is set while any blocker is present, and the view then gets the blocker
     * itself, or null.
     */
    override fun showCamera() {
        val blocker = state
        view.setRefreshing(blocker != null)
        view.setState(blocker)
    }

    /**
     * The stored copy is always deleted, but only text messages are sent again. Other types are
     * just removed.
     */
    override fun resendMessage(message: Message) {
        dataStore.deleteMessage(message.id)
        if (message.messageType == Message.MESSAGE_TYPE_TEXT) {
            sendMessage(Message.MESSAGE_TYPE_TEXT, message.text, null)
        }
    }

    /**
     * The message must carry a conference call, or the !! throws. The call is joined as an
     * incoming call with the message's sender, and success needs no action.
     */
    override fun deleteMessage(message: Message) {
        val conferenceCall = message.conferenceCall!!
        val disposable = callManager.startIncomingCall(conferenceCall.id, message.userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(NoOpAction, { view.errorHandler.showMessageResource(StringResources.core_call_fail_join) })
        view.addDisposable(disposable)
    }

    /**
     * When sending is not allowed, it shows the call limit message and stops. Otherwise it asks
     * for the microphone permission, and only a granted result shows the confirmation dialog. The
     * opponent's name falls back to an empty string.
     */
    override fun showAlert(activity: AppCompatActivity) {
        maintenance.guardFeature(view, Feature.Call) {
            if (!chatInteractor.canSend(roomId)) {
                view.errorHandler.showMessageResource(StringResources.core_chat_call_limit)
                return@guardFeature
            }

            val disposable = RxPermissions(activity)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe { granted ->
                    if (granted) {
                        val name = view.opponentUser?.nickname ?: ""
                        view.errorHandler.showDialogWithItems(
                            message = view.getString(StringResources.core_call_make_call_dialog_title, name),
                            positiveButtonText = view.getString(StringResources.core_call_make_call),
                            negativeButtonText = view.getString(StringResources.common_cancel),
                            onPositiveButtonClick = CreateCallFunction()
                        )
                    }
                }
            view.addDisposable(disposable)
        }
    }
    //endregion

    private inner class CreateCallFunction : () -> Unit {
        /**
         * The dialog's positive button starts the outgoing call flow.
         */
        override fun invoke() {
            sendCallMessage()
        }
    }

    private object RequireTrueConsumer : Consumer<Boolean> {
        /**
         * A false value makes check throw IllegalStateException, which fails the Rx chain.
         */
        override fun accept(b: Boolean) {
            check(b)
        }
    }

    private class PhoneStatusConsumer(
        private val message: String
    ) : Consumer<GetPhoneStatusResponse> {
        override fun accept(response: GetPhoneStatusResponse) {
            // A false phone status throws IllegalStateException carrying the given message, which
            // the error handler matches by string.
            check(response.phoneStatus, { message })
        }
    }

    private object IgnoreChatRoomResponse : Consumer<GetChatRoomResponse> {
        /**
         * Accepts the chat room response without doing anything; only errors matter to the caller.
         */
        override fun accept(response: GetChatRoomResponse) {}
    }

    private object NoOpAction : Action {
        /**
         * Does nothing when the call starts successfully.
         */
        override fun run() {}
    }
}
