/*
 * Decides whether a chat may be started with a user, then opens that room or sends a message into
 * it. The public entry points chatWith, sendMessage and sendGiftMessage all go through chat. chat
 * reuses a locally stored room if one exists; otherwise it runs the start-limit, mutual-follow and
 * ad checks before asking the server to create a room. Each network call shows the progress
 * dialog, hides it in doFinally, and registers its disposable with disposeOnCleared. Callers
 * navigate or send only after chat hands them a room.
 */
package jp.bralevio.android.core.chat

import jp.bralevio.android.core.maintenance.FeatureMaintenance as MaintenanceChecker
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.user.ChatInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.RealmModel
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ads.AdPlacement
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.model.MyGift
import jp.bralevio.android.core.model.realm.ChatRoom
import jp.bralevio.android.core.model.realm.Message
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.ProgressDialogState
import navigation.navigate
import tracking.Analytics
import tracking.AnalyticsEvent
import tracking.AnalyticsParams
import tracking.SignupFrom
import ui.DialogPresenter
import ui.ImageDialog
import ui.LoginChecker
import util.orFalse
import ui.DialogButton

class ChatStartViewModel(
  val blockUserViewModel: BlockUserViewModel,
  private val adsManager: AdsManager,
  private val chatInteractor: ChatInteractor,
  private val corePreferences: CorePreferences,
  private val analytics: Analytics,
  private val maintenance: MaintenanceChecker,
  private val dataStore: DataStore<RealmModel>,
  private val loginChecker: LoginChecker,
  private val dialog: DialogPresenter,
  private val navigator: Navigator,
) : BaseViewModel<Unit>(Unit) {

  /** Opens the chat room with [user], or with [userId] when [user] is null, creating it if needed. */
  private fun chat(
    user: User?,
    matchingId: Long? = null,
    userId: Long? = null,
    forceSendMessage: Boolean = false,
    onSuccess: (ChatRoom) -> Unit,
  ) {
    // Falls back from user.id to userId; with neither, it returns without calling onSuccess or
    // showing anything.
    val chatPartnerId = user?.id ?: userId ?: return
    val chatRooms = dataStore.findChatRooms(chatPartnerId)
    // An existing local room skips every check below, including the start limit and the ad gate.
    if (chatRooms.isNotEmpty()) return onSuccess(chatRooms.first())
    val isMember = corePreferences.isMember
    val sentCount = corePreferences.chatStartCount
    val limit = 5
    // Members and forced sends are never limited; for others, a count of 5 (5 >= 5) blocks the
    // start while a count of 4 lets it through.
    if (!forceSendMessage && !isMember && sentCount >= limit) {
      // Start limit reached: show the limit dialog instead of creating a room.
      val activity = dialog.activityProvider.currentActivity() as? BaseActivity ?: return
      ImageDialog(
        activity,
        dialog.dialogHost!!,
        titleRes = 2131886285,
        messageRes = 2131886284,
        imageRes = 2131231953,
        closeTextRes = 2131886283,
        actionTextRes = 2131886516,
        onAction = { dialog.showPremiumPurchase(activity) },
      ).show()
      return
    }
    // A mutual-chat user can only be messaged when both users follow each other.
    if (!forceSendMessage && matchingId == null && user?.mutualChat.orFalse()
      && (!user?.followedBy.orFalse() || !user?.following.orFalse())
    ) {
      dialog.showDialog(
        titleRes = 2131886424,
        messageRes = 2131886423,
        positiveButton = DialogButton(2131886499),
      )
      return
    }
    // forceSendMessage bypasses the limit and mutual-follow checks but not this ad gate; when
    // canProceed is false, chat stops here with no room.
    if (!adsManager.canProceed(analytics, adsManager, dialog, AdPlacement.CHAT_ROOM_CREATE)) {
      return
    }
    updateProgressDialog(ProgressDialogState.Visible())
    // The created room is saved, then read back through findChatRoom after a one-second delay, so
    // onSuccess receives the stored copy rather than the raw response. The third argument is true
    // only when matchingId is set, and null otherwise.
    val disposable = chatInteractor.api
      .createChatRoom(chatPartnerId, matchingId, if (matchingId != null) true else null)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSuccess { chatInteractor.saveChatRoom(it) }
      .delay(1, TimeUnit.SECONDS)
      .map { chatInteractor.findChatRoom(it) }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally { updateProgressDialog(ProgressDialogState.Hidden) }
      .subscribe(
        { chatRoom ->
          val params = AnalyticsParams()
          // Logged as the string "true" or "false" depending on whether the room came from a
          // matching.
          params.fromMatching = (matchingId != null).toString()
          analytics.log(AnalyticsEvent("chat_room_create", params.build()))
          onSuccess(chatRoom)
        },
        ::fail,
      )
    disposeOnCleared(disposable)
  }

  fun chatWith(
    user: User,
    fromBirthdayList: Boolean = false,
    matchingId: Long? = null,
    signupFrom: SignupFrom,
    onSuccess: () -> Unit = {},
  ) {
    // Nothing happens when the user is not logged in or chat is under maintenance; if chat does
    // yield a room, onSuccess runs before navigating to it.
    if (!loginChecker.checkLoggedIn(signupFrom) || maintenance.isUnderMaintenance(Feature.Chat)) {
      return
    }
    // No forceSendMessage is passed, so the start limit always applies here; a non-null matchingId
    // skips only the mutual-follow rule.
    chat(user, matchingId) { chatRoom ->
      onSuccess()
      navigator.navigate(
        navigator.chatScreen.intent(navigator.activity(), chatRoom.id, fromBirthdayList = fromBirthdayList),
      )
    }
  }

  fun sendMessage(
    user: User?,
    message: String,
    onMessageSent: (chatRoomId: Long) -> Unit,
    userId: Long? = null,
    forceSendMessage: Boolean = false,
  ) {
    chat(user, userId = userId, forceSendMessage = forceSendMessage) { chatRoom ->
      updateProgressDialog(ProgressDialogState.Visible())
      val chatRoomId = chatRoom.id
      analytics.log(AnalyticsEvent.SEND_MESSAGE)
      // onMessageSent runs in doFinally, so it fires after success, error or disposal alike;
      // errors also go to fail.
      val disposable = chatInteractor.sendMessage(Message.Type.TEXT, message, false, null, chatRoomId, null, null)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
          onMessageSent(chatRoomId)
          updateProgressDialog(ProgressDialogState.Hidden)
        }
        .subscribe({ }, ::fail)
      disposeOnCleared(disposable)
    }
  }

  fun sendGiftMessage(
    user: User?,
    onMessageSent: (chatRoomId: Long) -> Unit,
    userId: Long? = null,
    forceSendMessage: Boolean = false,
    gift: MyGift,
  ) {
    chat(user, userId = userId, forceSendMessage = forceSendMessage) { chatRoom ->
      updateProgressDialog(ProgressDialogState.Visible())
      val chatRoomId = chatRoom.id
      // Same flow as sendMessage, except the gift name is the message text, gift.id is passed
      // last, and no SEND_MESSAGE event is logged.
      val disposable = chatInteractor.sendMessage(Message.Type.GIFT, gift.name, false, null, chatRoomId, null, gift.id)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
          onMessageSent(chatRoomId)
          updateProgressDialog(ProgressDialogState.Hidden)
        }
        .subscribe({ }, ::fail)
      disposeOnCleared(disposable)
    }
  }
}
