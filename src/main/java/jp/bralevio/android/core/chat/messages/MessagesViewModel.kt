/*
 * Drives one chat room screen: it sends text, image, gift and call messages through the chat
 * interactor and keeps the local store and the server in step. Results reach the view through
 * State, which is replaced with copy on every change; the Event fields trigger one-off view
 * actions and the others are flags. The room and its opponent come from setChatRoom or
 * checkIfChatRoomStillExist, and every opponent-based action quietly does nothing until one of
 * them has supplied a room. Each subscription is passed to disposeOnCleared so it ends with the
 * ViewModel.
 */
package jp.bralevio.android.core.chat.messages

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import jp.bralevio.android.core.user.ChatInteractor
import interactor.GiftInteractor
import interactor.IdCardCheckInteractor
import interactor.UserInteractor

import app.logging.DeviceInfo

import io.realm.RealmModel

import java.io.File

import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.api.CallStatusResponse
import jp.bralevio.android.core.api.ReadAttachmentRequest
import jp.bralevio.android.core.api.SendMessageResponse
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.core.call.VideoActivity
import jp.bralevio.android.core.call.VoiceActivity
import jp.bralevio.android.core.chat.LimitImageViewerActivity
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.model.MyGift
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.profile.ImageData
import jp.bralevio.common.view.DialogHelper
import jp.bralevio.common.viewmodel.BaseViewModel

import ui.BanWordChecker
import ui.BottomSheetMenuItem
import ui.DialogManager
import jp.bralevio.android.core.common.RequestCode as ReportSource

import resource.StringSource

import feature.FeatureConfig
import feature.FeatureToggle

import tracking.Analytics
import tracking.AnalyticsEvent

import permission.PermissionType

import remote.ErrorMapper
import jp.bralevio.android.core.user.PostRepository

import jp.bralevio.android.core.maintenance.FeatureMaintenance as Maintenance

import jp.bralevio.common.viewmodel.Event

import ui.DialogButton

import jp.bralevio.android.core.storage.DataStore

import phonecheck.PhoneNumberCheckStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.observers.LambdaObserver

class MessagesViewModel(
    private val blockUserViewModel: BlockUserViewModel,
    private val roomId: Long,
    private val call: CallManager,
    private val myCall: MyCall,
    private val adsManager: AdsManager,
    private val device: DeviceInfo,
    private val api: PostRepository,
    private val chatInteractor: ChatInteractor,
    private val userInteractor: UserInteractor,
    private val idCardCheckInteractor: IdCardCheckInteractor,
    private val dataStore: DataStore<RealmModel>,
    private val corePreferences: CorePreferences,
    private val analytics: Analytics,
    private val maintenance: Maintenance,
    private val banWordChecker: BanWordChecker,
    private val featureConfig: FeatureConfig,
    private val dialog: DialogManager,
    private val stringSource: StringSource,
    private val navigator: Navigator,
    private val giftInteractor: GiftInteractor,
    private val featureToggle: FeatureToggle
) : BaseViewModel<MessagesViewModel.State>(State()) {

    /**
     * Read through getChatRoom and getOpponentUser; it stays null until setChatRoom or
     * checkIfChatRoomStillExist stores a room.
     */
    private var _chatRoom: ChatRoom? = null
    fun getChatRoom(): ChatRoom? = _chatRoom

    /**
     * Oldest message id last requested by loadMore. If the oldest local id still equals it, that
     * page was already asked for and no new fetch is made.
     */
    private var lastLoadingMessageId = 0L

    /**
     * Stays null until fetchPhoneNumberCheckStatus delivers. While it is null,
     * isPhoneNumberCheckRequiredForChatting answers false.
     */
    @VisibleForTesting
    var phoneNumberCheckStatus: PhoneNumberCheckStatus? = null

    /**
     * Mirror of the input field, written by setMessageEditText; send and canSendMessage read this
     * copy, not the view.
     */
    private var messageEditText: String = ""

    fun getBlockUserViewModel(): BlockUserViewModel = blockUserViewModel

    fun getRequiredIdCardCheck(): Boolean = featureToggle.isIdCardCheckEnabled()

    /**
     * isSending and enabledUpdating are set together by send: true/false while a send is under
     * way, then back to false/true. enabledChatMask is true exactly when getChatBlocker found a
     * blocker.
     */
    data class State(
        val isSending: Boolean = false,
        val enabledUpdating: Boolean = true,
        val enabledChatMask: Boolean = false,
        val emptyEditText: Event<Unit>? = null,
        val showImageChooser: Event<Unit>? = null,
        val requestPermissionsWithCallback: Event<RequestPermissions>? = null,
        val refreshMessagesFromLocal: Event<Unit>? = null,
        val increaseShowingSize: Event<Unit>? = null,
        val initChatRoom: Event<ChatRoom>? = null,
        val updateInputLayout: Event<BlockerType>? = null,
        val goIdCardStatus: Event<Unit>? = null,
        val hideSendGiftDialog: Event<Unit>? = null
    )

    /**
     * Lets the view ask for permissions first and then run callback. onCallMenuClick sets callback
     * to createCall with the matching video flag.
     */
    data class RequestPermissions(
        val permissions: PermissionType,
        val callback: () -> Unit
    )

    // region Public Methods

    fun setChatRoom(chatRoom: ChatRoom?) {
        _chatRoom = chatRoom
    }

    /**
     * The status fetch is asynchronous, so the first updateInputLayout uses whatever status is
     * already held. The fetch callback runs updateInputLayout again once the status arrives.
     */
    fun onShowScreen() {
        getPhoneNumberCheckStatus()
        updateInputLayout()
    }

    /**
     * Refuses while a call is active, shows a toast and leaves State untouched.
     */
    fun createCall(isVideo: Boolean) {
        if (call.callState.isCalling) {
            // Can not create call.
            dialog.showToast(R.string.msg_busy)
            return
        }
        // Set before the opponent check, so an early return below still leaves updating disabled.
        _state.value = _state.value.copy(enabledUpdating = false)
        // With no opponent there is no one to call. The missing user is recorded as a
        // NullPointerException and the method returns without showing a dialog.
        val opponentUserId = getOpponentUser()?.id ?: run {
            analytics.recordException(NullPointerException("OpponentUser cannot be null"))
            return
        }
        // Message of the failure raised when the opponent can not take the call
        val opponentNotReadyMessage = "Opponent not ready"

        // The step lambdas take, in order, the not-calling flag, the call-status response and the
        // send response. A failed check throws IllegalStateException and skips the remaining
        // steps' work.
        val checkIfPossible = Single.just(call.callState.isCalling.not())
        val checked = checkIfPossible.doOnSuccess { isOk: Boolean -> check(isOk) }
        val callStatus = checked.flatMap { _: Boolean -> api.getCallStatus(opponentUserId) }
        // check with a message throws using opponentNotReadyMessage. The error handler compares
        // e.message with that string to tell a not-ready opponent apart from other failures. Which
        // status counts depends on isVideo.
        val statusChecked = callStatus.doOnSuccess { response: CallStatusResponse ->
            check(if (isVideo) response.videoStatus else response.phoneStatus) { opponentNotReadyMessage }
        }
        // Posts a CALL message carrying isVideo and the newest local message. Its response must
        // hold conferenceCall, because the next step uses it with !!.
        val callMessage = statusChecked.flatMap { _: CallStatusResponse ->
            chatInteractor.sendMessage(
                Message.Type.CALL,
                null,
                isVideo,
                null,
                roomId,
                dataStore.findMessage(roomId, false),
                null
            )
        }
        val joinConference = callMessage.flatMapCompletable { response: SendMessageResponse ->
            myCall.joinConference(userInteractor.getMyUser().id, response.conferenceCall!!.id, opponentUserId)
        }
        val observer = CallbackCompletableObserver(
            { e: Throwable ->
                val errorResponse = ErrorMapper.parseErrorResponse(e)
                // A captcha error goes to fail. Every other error becomes an alert. Example: a
                // voice call whose opponent has phoneStatus false gets the voice-specific message,
                // while a network error gets error_you_can_not_call.
                if (ErrorMapper.getErrorKind(e, errorResponse?.errorCode) == ErrorMapper.ErrorKind.CaptchaRequired) {
                    fail(e)
                } else {
                    val (alertTitle, alertMessageId) = if (e.message != opponentNotReadyMessage) {
                        R.string.alert_title_occurred_error to R.string.error_you_can_not_call
                    } else if (isVideo) {
                        2131886410 to R.string.error_other_can_not_video_call_message
                    } else {
                        2131886412 to R.string.error_other_can_not_voice_call_message
                    }
                    DialogHelper.show(
                        dialog,
                        alertTitle,
                        msgRes = alertMessageId,
                        positiveButton = DialogButton(R.string.ok)
                    )
                }
            },
            {
                // On success, the video or voice screen opens only when a current activity exists;
                // otherwise nothing is shown.
                if (isVideo) {
                    val activity = navigator.activityProvider.currentActivity()
                    if (activity != null) {
                        navigator.startActivity(Intent(activity, VideoActivity::class.java), null, false)
                    }
                } else {
                    val activity = navigator.activityProvider.currentActivity()
                    if (activity != null) {
                        navigator.startActivity(Intent(activity, VoiceActivity::class.java), null, false)
                    }
                }
            }
        )
        joinConference.observeOn(AndroidSchedulers.mainThread())
            .doFinally { _state.value = _state.value.copy(enabledUpdating = true) }
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
        disposeOnCleared(observer)
    }

    fun onCallMenuClick() {
        // Under call maintenance the tap is ignored with no feedback.
        if (maintenance.isUnderMaintenance(Feature.Call)) return
        // Same gate as image sending; when it fails the menu is never shown.
        if (!chatInteractor.canSendSpecialMessage(roomId)) {
            dialog.showToast(R.string.msg_call_partner_is_pair)
            return
        }
        dialog.showBottomSheetMenu(
            mapOf(
                BottomSheetMenuItem.CALL_VOICE to {
                    _state.value = _state.value.copy(
                        requestPermissionsWithCallback = Event(
                            RequestPermissions(PermissionType.forCall(false)) { createCall(false) }
                        )
                    )
                },
                BottomSheetMenuItem.CALL_VIDEO to {
                    _state.value = _state.value.copy(
                        requestPermissionsWithCallback = Event(
                            RequestPermissions(PermissionType.forCall(true)) { createCall(true) }
                        )
                    )
                }
            )
        )
    }

    fun onOtherMenuClick() {
        // Without an opponent there is nothing to block or report, so no event is logged and no
        // menu opens.
        val otherUser = getOpponentUser() ?: return
        analytics.logEvent(AnalyticsEvent.CHAT_OTHER_MENU)
        dialog.showBottomSheetMenu(
            mapOf(
                BottomSheetMenuItem.PROFILE_BLOCK to {
                    analytics.logEvent(AnalyticsEvent.CHAT_BLOCK_USER)
                    // isAfterReported false marks a block chosen straight from the menu.
                    // onUserReported passes true after a report.
                    blockUser(otherUser, isAfterReported = false)
                },
                BottomSheetMenuItem.PROFILE_REPORT to {
                    analytics.logEvent(AnalyticsEvent.CHAT_REPORT_USER)
                    navigator.openReport(otherUser, ReportSource.IN_APP_REPORT)
                }
            )
        )
    }

    fun readLastMessage() {
        // Marks the newest locally stored message as read on the server. With no local message
        // nothing is sent.
        val lastMessage = dataStore.findMessage(roomId, false) ?: return
        api.readMessage(roomId, lastMessage.id)
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    fun readAttachment(updatedMessage: Message) {
        // The count rises on every call. Example: the first open takes it from 0 to 1 and the
        // attachment is kept; the second takes it to 2, which is above 1, so the attachment is
        // cleared and the text becomes "[removed]".
        updatedMessage.attachmentReadCount++
        var setOriginalAttachment = false
        val needToRemoveAttachment = updatedMessage.attachmentReadCount > 1
        if (needToRemoveAttachment) {
            updatedMessage.attachment = ""
            updatedMessage.text = "[removed]"
            updatedMessage.isRead = true
            setOriginalAttachment = true
        }
        // Saved on every call, so the higher count is stored even when nothing is removed.
        dataStore.save(updatedMessage)

        if (setOriginalAttachment) {
            // The server hears of the read only on the call that removes the attachment, and only
            // for this one message id.
            api.readAttachment(roomId, ReadAttachmentRequest(longArrayOf(updatedMessage.id)))
                .subscribeOn(Schedulers.io())
                .subscribe()
                .apply {
                    disposeOnCleared(this)
                }
        }
    }

    fun onSendImageButtonClick() {
        analytics.logEvent(AnalyticsEvent.CHAT_IMAGE_BUTTON)
        if (chatInteractor.canSendSpecialMessage(roomId)) {
            // The view reacts by opening the image chooser; the chosen paths come back through
            // onImagesGot.
            _state.value = _state.value.copy(showImageChooser = Event(Unit))
        } else {
            dialog.showToast(R.string.failed_send_no_enough_points)
        }
    }

    fun loadMore() {
        val findOldestMessage = dataStore.findMessage(roomId, true)
        // Emitted before the branch, so the view enlarges its window whether or not a fetch
        // follows.
        _state.value = _state.value.copy(increaseShowingSize = Event(Unit))
        // Example: the oldest local id is 500 and lastLoadingMessageId is 0, so ids 500 are
        // fetched and recorded. If the oldest is still 500 on the next call, only a local refresh
        // happens.
        if (findOldestMessage == null || lastLoadingMessageId == findOldestMessage.id) {
            _state.value = _state.value.copy(refreshMessagesFromLocal = Event(Unit))
        } else {
            lastLoadingMessageId = findOldestMessage.id
            // The observer is given only a completion lambda. The local refresh is emitted from it
            // once the fetch finishes.
            val observer = CallbackCompletableObserver {
                _state.value = _state.value.copy(refreshMessagesFromLocal = Event(Unit))
            }
            (
                chatInteractor.fetchMessages(roomId, null, lastLoadingMessageId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            ).ignoreElement().subscribe(observer)
            disposeOnCleared(observer)
        }
    }

    /**
     * The message must carry a conferenceCall, since its id is read with !!. The message's userId
     * is passed as both user ids. Any failure becomes a toast.
     */
    fun joinCall(message: Message) {
        val observer = CallbackCompletableObserver(
            { _: Throwable -> dialog.showToast(R.string.msg_opponent_is_pair) },
            {}
        )
        (
            myCall.joinConference(message.userId, message.conferenceCall!!.id, message.userId)
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
        disposeOnCleared(observer)
    }

    fun onProfileIconClick(userId: Long) {
        navigator.openProfile(userId, null)
    }

    fun subscribeSendGift() {
        // Every emitted gift becomes a GIFT message, with the gift name as text and its id. Call
        // this once per ViewModel, because each call adds another subscriber that sends every gift
        // again.
        val observer = LambdaObserver<MyGift>(
            { gift: MyGift ->
                send(Message.Type.GIFT, gift.name, null, gift.id)
                _state.value = _state.value.copy(hideSendGiftDialog = Event(Unit))
            },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        giftInteractor.sendGiftEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        disposeOnCleared(observer)
    }

    fun onImagesGot(imageFilePaths: List<String>) {
        // Only the first path is sent; an empty list sends nothing.
        if (imageFilePaths.isNotEmpty()) {
            send(Message.Type.IMAGE, null, imageFilePaths.first(), null)
        }
    }

    fun onSendButtonClick() {
        // Text that fails canSendMessage is dropped. The field is cleared only by send, so
        // rejected text stays in the input.
        if (canSendMessage()) {
            send(Message.Type.TEXT, messageEditText, null, null)
        }
    }

    fun onTextLongClick(text: String) {
        val clipboardManager = ContextCompat.getSystemService(device.context, ClipboardManager::class.java)
        clipboardManager?.setPrimaryClip(ClipData.newPlainText("text", text))
        dialog.showToast(R.string.label_copy_to_clipboard)
    }

    fun onUserNameBadgeClick() {
        // The checks run in order, so a user who is both dangerous and id-verified gets only the
        // dangerous toast. A user with none of the flags gets nothing.
        getOpponentUser()?.let { opponentUser ->
            if (opponentUser.dangerousUser) {
                dialog.showToast(R.string.dangerous_user_description)
            } else if (opponentUser.recentlyKenta) {
                // recently kenta user
                dialog.showToast(R.string.incredibly_recently_kenta_description)
            } else if (opponentUser.idVerified) {
                dialog.showIdVerifiedDialog()
            }
        }
    }

    fun onUserReported() {
        val opponentUser = getOpponentUser() ?: return
        blockUser(opponentUser, isAfterReported = true)
    }

    fun blockUser(user: User, isAfterReported: Boolean) {
        // closeScreen is passed as the action to run after blocking, so a successful block leaves
        // the chat.
        blockUserViewModel.blockUser(user, isAfterReported) { closeScreen() }
    }

    fun setMessageEditText(messageEditText: String) {
        this.messageEditText = messageEditText
    }

    fun getMessageEditText(): String = messageEditText

    /** 最新のメッセージを同期する */
    fun synchronizeWithServer() {
        // Sends the newest local id in the second argument, where loadMore sends the oldest id in
        // the third. The id is null when the room has no stored messages.
        val latestMessage = dataStore.findMessage(roomId, false)
        chatInteractor.fetchMessages(roomId, latestMessage?.id, null)
            .subscribeOn(Schedulers.io())
            .subscribe()
            .apply {
                disposeOnCleared(this)
            }
    }

    fun openAttachment(context: Context, message: Message, file: File?) {
        // A local file opens in the viewer with saving off and no read counted. Types other than
        // IMAGE do nothing here.
        if (file != null) {
            val uri = file.toURI().toString()
            when (message.type) {
                Message.Type.IMAGE -> navigator.openImageViewer(listOf(ImageData(uri, uri)), canSave = false)
                else -> {}
            }
        } else {
            when (message.type) {
                Message.Type.IMAGE -> {
                    // With no local file, the remote attachment URL and room id go to the limited
                    // viewer, and readAttachment then counts the view.
                    val intent = Intent(context, LimitImageViewerActivity::class.java).apply {
                        putExtra("url", message.attachment)
                        putExtra("extra_room_id", message.roomId)
                    }
                    context.startActivity(intent)
                }
                else -> {}
            }
            // Runs for every message type in this branch, including types that opened no viewer.
            readAttachment(message)
        }
    }

    fun onBlockerActionButtonClick(blocker: BlockerType) {
        when (blocker) {
            // Only IdCardCheckRequired and PhoneNumberCheck have actions; IdCardCheckChecking and
            // any other blocker are ignored.
            BlockerType.IdCardCheckRequired -> {
                // Go idcard status fragment
                _state.value = _state.value.copy(goIdCardStatus = Event(Unit))
            }
            BlockerType.PhoneNumberCheck -> navigator.openPage(ReportSource.PHONE_NUMBER_CHECK)
            else -> {}
        }
    }

    // endregion

    // region Utils

    fun getOpponentUser(): User? = getChatRoom()?.opponentUser

    /**
     * A string of only spaces is not empty and passes the first check. A ban word shows a message
     * through dialog and blocks the send.
     */
    private fun canSendMessage(): Boolean {
        // Empty message can not send.
        if (messageEditText.isEmpty()) return false

        // Banword checker
        if (banWordChecker.containsBanWord(messageEditText)) {
            dialog.showMessage(R.string.contains_ban_word)
            return false
        }

        return true
    }

    fun send(
        type: Message.Type,
        text: String?,
        imageFilePath: String?,
        giftId: Long?
    ) {
        // Locks the UI before the send starts. The block passed to doFinally sets isSending back to
        // false and enabledUpdating back to true.
        _state.value = _state.value.copy(isSending = true, enabledUpdating = false)
        // The newest local message is read at call time and handed to sendMessage along with the
        // message content.
        val sendMessage = (
            chatInteractor.sendMessage(type, text, false, imageFilePath, roomId, dataStore.findMessage(roomId, false), giftId)
        ).ignoreElement()
        val observer = CallbackCompletableObserver(
            { e: Throwable -> fail(e) },
            {
                // Any type other than TEXT or IMAGE is logged as a gift send.
                val event = when (type) {
                    Message.Type.TEXT -> AnalyticsEvent.CHAT_SEND_TEXT
                    Message.Type.IMAGE -> AnalyticsEvent.CHAT_SEND_IMAGE
                    else -> AnalyticsEvent.CHAT_SEND_GIFT
                }
                analytics.logEvent(event)
                // After a successful send, this pulls the server's copy into the local store.
                synchronizeWithServer()
            }
        )
        sendMessage.observeOn(AndroidSchedulers.mainThread()).doFinally {
            _state.value = _state.value.copy(isSending = false, enabledUpdating = true)
        }.subscribe(observer)
        disposeOnCleared(observer)
        // Set right after the send is started rather than after its result, so the input clears
        // even if the send later fails.
        _state.value = _state.value.copy(emptyEditText = Event(Unit))
    }

    fun resend(message: Message) {
        // The local copy is deleted first for every type. Only TEXT is sent again, so other
        // message types are just removed.
        dataStore.deleteMessage(message.id)
        val type = message.type
        if (type == Message.Type.TEXT) {
            send(Message.Type.TEXT, message.text, null, null)
        }
    }

    private fun isPhoneNumberCheckRequiredForChatting(): Boolean {
        // Both the preference and a fetched status are needed. Example: isRequired true and
        // isVerified false gives true; any null status gives false.
        return if (corePreferences.phoneNumberCheckForChatEnabled) {
            phoneNumberCheckStatus?.let { it.isRequired && it.isVerified.not() } ?: false
        } else {
            false
        }
    }

    fun getChatBlocker(): BlockerType? {
        // When the id-card toggle is off there is never a blocker, not even the phone-number
        // check.
        if (!getRequiredIdCardCheck()) return null
        val requiredIdCardCheck = idCardCheckInteractor.isRequired(roomId)
        // Precedence runs id-card checking, then id-card required, then phone check. Example:
        // required and checking gives IdCardCheckChecking even when the phone is unverified.
        return if (requiredIdCardCheck && idCardCheckInteractor.isChecking()) {
            BlockerType.IdCardCheckChecking
        } else if (requiredIdCardCheck) {
            BlockerType.IdCardCheckRequired
        } else if (isPhoneNumberCheckRequiredForChatting()) {
            BlockerType.PhoneNumberCheck
        } else {
            null
        }
    }

    private fun getPhoneNumberCheckStatus() {
        // Shares the id-card toggle gate, so with the toggle off no phone status is ever fetched.
        if (!getRequiredIdCardCheck()) return
        val observer = ConsumerSingleObserver<PhoneNumberCheckStatus>(
            { status: PhoneNumberCheckStatus ->
                phoneNumberCheckStatus = status
                updateInputLayout()
            },
            Functions.ON_ERROR_MISSING
        )
        userInteractor.fetchPhoneNumberCheckStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        disposeOnCleared(observer)
    }

    fun checkIfChatRoomStillExist(roomId: Long) {
        // A null room is stored, which clears _chatRoom, but no init event is sent. A fetch error
        // closes the screen.
        val observer = ConsumerSingleObserver<ChatRoom?>(
            { chatRoom: ChatRoom? ->
                setChatRoom(chatRoom)
                if (chatRoom != null) {
                    initChatRoom(chatRoom)
                }
            },
            { _: Throwable -> closeScreen() }
        )
        // Uses the parameter roomId, which shadows the constructor's roomId inside this method.
        chatInteractor.fetchChatRoom(roomId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
        disposeOnCleared(observer)
    }

    // endregion

    private fun createCallBlockerDialog() {
        // The nickname falls back to an empty string when there is no opponent. Confirming starts
        // a voice call through createCall(false).
        DialogHelper.show(
            dialog, msg = stringSource.getString(R.string.join_call_opponent_not_ready, getOpponentUser()?.nickname ?: ""),
            positiveButton = DialogButton(R.string.join_call_opponent_not_ready_ok) {
                createCall(false)
            },
            negativeButton = DialogButton(R.string.cancel)
        )
    }

    private fun initChatRoom(chatRoom: ChatRoom?) {
        if (chatRoom == null) return
        // The view receives the room once through this event; a null room sends nothing.
        _state.value = _state.value.copy(initChatRoom = Event(chatRoom))
    }

    fun updateInputLayout() {
        val blocker = getChatBlocker()
        // A null blocker clears the mask and sets the updateInputLayout event to null rather than
        // to an Event.
        _state.value = _state.value.copy(
            enabledChatMask = blocker != null,
            updateInputLayout = blocker?.let { Event(it) }
        )
    }

}
