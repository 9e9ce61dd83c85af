/*
 * Drives the group call screen: it turns conference, session and call-event streams from the call
 * layer into fields of an immutable State that the view observes, and turns user taps into engine,
 * dialog and navigation calls. onOpenScreen must run first, since it binds the rating request
 * helper and starts every subscription. Each subscription drops emissions while isViewVisible is
 * false, and onShowScreen and onHideScreen toggle that flag. When the session stops being active,
 * onCallEnd picks an error dialog, the rating screen or the post-call gifting flow, and each path
 * ends in closeScreen. All subscriptions are handed to disposeOnCleared.
 */
package jp.bralevio.android.core.call

import interactor.GiftInteractor
import interactor.UserInteractor

import tooltip.Tooltip
import tooltip.TooltipManager

import android.os.CountDownTimer

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope

import feature.FeatureConfig
import feature.FeatureToggle

import gift.ReceiveGiftItem

import tracking.Analytics
import analytics.event.AnalyticsEvents

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import jp.bralevio.agora.AgoraEngine
import jp.bralevio.agora.CallEndReason
import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.call.MyCall.Session as Conference
import interactor.CallInteractor

import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.RequestCode
import jp.bralevio.android.core.common.ActivityRequestHelper
import jp.bralevio.android.core.common.BlockUserViewModel
import ui.DialogManager
import alert.GiftDialog
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.model.UserWrapper
import jp.bralevio.android.core.model.realm.User
import ui.DialogButton
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.Event as ViewValue

import gift.GiftNavigator

import kotlin.properties.Delegates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

import resource.StringSource

class GroupCallViewModel(
  val blockUserViewModel: BlockUserViewModel,
  private val myCall: MyCall,
  private val call: CallManager,
  private val callInteractor: CallInteractor,
  private val engine: AgoraEngine,
  private val userInteractor: UserInteractor,
  private val navigator: Navigator,
  private val dialog: DialogManager,
  private val stringSource: StringSource,
  private val giftInteractor: GiftInteractor,
  private val tooltips: TooltipManager,
  private val analytics: Analytics,
  private val featureConfig: FeatureConfig,
  private val featureToggle: FeatureToggle,
  private val giftDialog: GiftDialog,
  private val giftNavigator: GiftNavigator,
  private val corePreferences: CorePreferences,
) : BaseViewModel<GroupCallViewModel.State>(State()) {
  /**
   * Per-speaker volume sample copied from a VolumeChanged event into state.
   */
  data class AudioVolume(
    val userId: String = "",
    val volumeUnitRatio: Float = 0.0f
  )

  private var currentTooltip: Tooltip? = null
  /**
   * Id of the last gift event accepted by subscribeToEvents, used to skip repeats of the same
   * gift; getGift resets it to null once that gift is shown.
   */
  private var idGift: Long? = null

  /**
   * Every update replaces one field with a fresh ViewValue. The warningMessage field is shared by
   * top and bottom warnings, so whichever list changed last decides what is shown.
   */
  data class State(
    val updateButton: ViewValue<Conference>? = null,
    val updateDuration: ViewValue<Conference>? = null,
    val updateUi: ViewValue<Conference>? = null,
    val updateUsersView: ViewValue<String>? = null,
    val updateAudioVolume: ViewValue<AudioVolume>? = null,
    val shouldShowFloatCallButton: ViewValue<Boolean>? = null,
    val warningMessage: WarningMessage? = null,
    val showReceiveGift: ViewValue<List<ReceiveGiftItem>>? = null,
    val tooltip: ViewValue<Tooltip>? = null,
    val showRatingCall: ViewValue<ActivityRequestHelper>? = null
  )

  /**
   * messageId is 0 when the list it came from is empty.
   */
  data class WarningMessage(val messageId: Int, val isTopWarning: Boolean)

  /**
   * priority only orders the top list, through WarningOrderComparator.
   */
  private enum class WarningType(@StringRes val titleRes: Int, val priority: Int) {
    OwnerMutedAudio(R.string.W8, 1),
    OwnerMutedVideo(R.string.X8, 1),
    MutedSpeaking(R.string.e1, 2),
    BadSignal(R.string.d1, 2)
  }

  /**
   * Gates every subscription. Emissions that arrive while it is false are filtered out and never
   * replayed.
   */
  private var isViewVisible = false

  /**
   * Keeps showRequestLiftMuteDialogIfNecessary from stacking a second non-cancelable dialog on top
   * of an open one.
   */
  private var isRequestLiftMuteDialogVisible = false
  /**
   * Held between reportUser and onReturnToCallScreen, so the block can be applied once the report
   * screen returns.
   */
  private var reportedUser: User? = null

  /**
   * The observer runs on every assignment, even one that leaves the list unchanged, and publishes
   * the last element. With the list sorted by descending priority, [BadSignal(2),
   * OwnerMutedAudio(1)] shows OwnerMutedAudio.
   */
  private var topWarnings by Delegates.observable(emptyList<WarningType>()) { _, _, warningTypes ->
    val nextTopWarning = warningTypes.lastOrNull()?.titleRes ?: 0
    _state.value = _state.value.copy(
      warningMessage = WarningMessage(nextTopWarning, true)
    )
  }

  /**
   * Bottom warnings are appended without sorting, so the most recently shown warning is the one
   * displayed.
   */
  private var bottomWarnings by Delegates.observable(emptyList<WarningType>()) { _, _, warningTypes ->
    val nextBottomWarning = warningTypes.lastOrNull()?.titleRes ?: 0
    _state.value = _state.value.copy(warningMessage = WarningMessage(nextBottomWarning, false))
  }

  /**
   * Clears the received-gift strip 10 seconds after the latest gift, because getGift cancels and
   * restarts it on each new gift.
   */
  private var countDownReceiveGift = object : CountDownTimer(10_000, 1_000) {
    override fun onFinish() {
      clearReceiveGift()
    }

    override fun onTick(millisUntilFinished: Long) {
    }
  }

  private var receiveGiftItems = listOf<ReceiveGiftItem>()
  /**
   * Only onButtonHangClick fills this. When the call ends any other way it stays empty, and
   * onGiftingAfterCall just closes the screen.
   */
  private var previousUserIds: Set<String> = setOf()

  /**
   * True when the last gift tap produced no tooltip.
   */
  val shouldSkipTooltip: Boolean
    get() = currentTooltip == null

  fun clearReceiveGift() {
    receiveGiftItems = emptyList()
    _state.value = _state.value.copy(showReceiveGift = ViewValue(receiveGiftItems))
  }

  fun loadMissingUsers() {
    // One request per user id in the conference. flatMapSingle does not keep order, so
    // updateUsersView arrives in completion order, one emission per user, and each emission
    // overwrites the previous one.
    val disposable = Observable.fromIterable(call.conference().userIds())
      .observeOn(AndroidSchedulers.mainThread())
      .flatMapSingle { userId ->
        // Emit the id once loading has finished, even if it failed
        myCall.missingUserFlow(userId)
          .ignoreElement()
          .onErrorComplete()
          .toSingleDefault(userId)
      }
      .subscribe { userId ->
        _state.value = _state.value.copy(updateUsersView = ViewValue(userId))
      }
    disposeOnCleared(disposable)
  }

  fun onButtonHangClick() {
    // The snapshot must be taken before hangUp, because onGiftingAfterCall reads it after the
    // session ends.
    previousUserIds = call.conference().activeUserIds()
    engine.hangUp()
  }

  fun onCallUserClick(user: User) {
    val currentUser = userInteractor.currentUser()
    // Tapping yourself opens nothing.
    if (user.id == currentUser.id) {
      return
    }
    val conference = call.conference()
    // Moderation buttons need both owner rights and a matching owner id. The reportButton below
    // checks only hasOwnerRights.
    val isOwnerOfCall =
      conference.hasOwnerRights() && conference.ownerId() == currentUser.id.toString()
    val removeButton = DialogButton(R.string.e9) {
      kick(conference.callId(), user)
    }.takeIf { isOwnerOfCall }
    val banButton = DialogButton(R.string.K8) {
      ban(conference.callId(), user)
    }.takeIf { isOwnerOfCall }
    val muteAudioButton = DialogButton(R.string.p2) {
      engine.muteAudioOf(user.id.toString().toValidateActionInfo())
    }.takeIf { isOwnerOfCall && isUserSignalOn(user.id.toString(), Conference.MediaKind.Audio) }
    val muteVideoButton = DialogButton(R.string.R8) {
      engine.muteVideoOf(user.id.toString().toValidateActionInfo())
    }.takeIf {
      isOwnerOfCall &&
        conference.isVideoCall() &&
        isUserSignalOn(user.id.toString(), Conference.MediaKind.Video)
    }
    val profileButton = DialogButton(R.string.B2) {
      navigator.openProfile(user.id)
    }
    val reportButton = DialogButton(R.string.x9) {
      dialog.showCallUser(call, user.id.toString())
    }.takeIf { conference.hasOwnerRights() }

    val reportUserButton = DialogButton(R.string.P5) {
      reportUser(user)
    }

    // Buttons whose takeIf condition failed are null and get dropped here. Profile and report-user
    // are always present.
    val buttons = listOfNotNull(
      removeButton,
      banButton,
      muteAudioButton,
      muteVideoButton,
      profileButton,
      reportButton,
      reportUserButton
    )

    dialog.showDialog(
      title = user.nickname.orEmpty(),
      negative = DialogButton(R.string.S1),
      buttons = buttons
    )
  }

  fun onClickButtonGift() {
    // While any tooltip is showing, the tap is ignored entirely, including analytics.
    if (tooltips.isShowing()) return
    analytics.track(
      AnalyticsEvents.giftButtonTapped(
        if (call.conference().isVideoCall()) "video" else "voice",
        "group_call"
      )
    )
    // When sending gifts is enabled, a tooltip returned by the manager is shown in place of
    // navigation. With no tooltip, the gift screen opens, and with sending disabled the gift
    // dialog opens.
    currentTooltip = if (isSendGiftEnabled()) tooltips.show(Tooltip.Type.GIFT) else null
    val tooltip = currentTooltip
    if (tooltip != null) {
      _state.value = _state.value.copy(tooltip = ViewValue(tooltip))
    } else {
      if (isSendGiftEnabled()) {
        giftNavigator.openGift()
      } else {
        giftDialog.show()
      }
    }
  }

  fun onHideScreen() {
    isViewVisible = false
    if (call.conference().isVideoCall()) {
      engine.setVideoPreview(false)
    }
    // While hidden, the floating call button takes over from the full screen.
    _state.value = _state.value.copy(shouldShowFloatCallButton = ViewValue(true))
  }

  fun onInviteClick() {
    navigator.openInvite()
  }

  fun onItemClick(userWrapper: UserWrapper) {
    userWrapper.user?.let { navigator.openItem(it.id, userWrapper.id) }
  }

  fun onOpenScreen() {
    // The gift cache is emptied, so the first gift event reloads the gift list.
    giftInteractor.cachedGifts().clear()
    // The helper is bound and given its result callback before the session subscription starts, so
    // a rating screen opened by onCallEnd leads to gifting when it returns. Each call adds another
    // full set of subscriptions.
    ratingCallActivityRequestHelper.bind(navigator)
    ratingCallActivityRequestHelper.onResult { onGiftingAfterCall() }
    subscribeToDurationTimer()
    subscribeToConferenceUpdates()
    subscribeToEvents()
    subscribeToSessionChanges()
  }

  fun onReturnToCallScreen(requestCode: Int, success: Boolean) {
    ratingCallActivityRequestHelper.deliver(requestCode)
    // Only the in-app report result is handled. reportedUser is cleared whatever the outcome, and
    // the user is blocked only on success.
    when (requestCode) {
      RequestCode.IN_APP_REPORT.code -> {
        if (success) {
          reportedUser?.let { user ->
            blockUserViewModel.blockUser(user, true) {}
          }
        }
        reportedUser = null
      }
    }
  }

  fun onShowScreen() {
    isViewVisible = true
    if (call.conference().isVideoCall()) {
      engine.setVideoPreview(true)
    }
    _state.value = _state.value.copy(shouldShowFloatCallButton = ViewValue(false))
    // Pushes the current conference at once, because updates that arrived while hidden were
    // filtered out.
    updateView(call.conference())
  }

  fun onSpeakerButtonClick() {
    engine.setSpeakerOn(!engine.isSpeakerOn())
    _state.value = _state.value.copy(updateButton = ViewValue(call.conference()))
  }

  fun onToggleCameraClick() {
    val mutedBy = engine.videoMutedBy()
    // Muted-by sets: {} mutes self, and {Me} unmutes. Any set containing Owner asks for
    // confirmation, and confirming drops Me, leaving {Owner}, before the mute is applied. Other
    // sets do nothing.
    when {
      mutedBy.isEmpty() -> {
        engine.setVideoMutedBy(setOf(AgoraEngine.Role.Me))
      }

      mutedBy == setOf(AgoraEngine.Role.Me) -> {
        engine.setVideoMutedBy(setOf())
      }

      mutedBy == setOf(AgoraEngine.Role.Owner) ||
        mutedBy == setOf(AgoraEngine.Role.Me, AgoraEngine.Role.Owner) -> {
        dialog.showDialog(
          titleRes = R.string.V8,
          messageRes = R.string.X8,
          positive = DialogButton(R.string.T8) {
            engine.setVideoMutedBy(setOf(AgoraEngine.Role.Owner))
            engine.applyVideoMute()
          },
          negative = DialogButton(R.string.S1)
        )
      }
    }
  }

  fun showRequestLiftMuteDialogIfNecessary() {
    if (isRequestLiftMuteDialogVisible) return
    // pendingLiftMute pairs a user id with a collection of media kinds, and only the first kind is
    // offered in this dialog.
    val pair = call.conference().pendingLiftMute() ?: return
    val targetUserId = pair.first
    val target = myCall.findUser(targetUserId) ?: return
    val kind = pair.second.first()
    val messageRes: Int
    val confirmRes: Int
    when (kind) {
      Conference.MediaKind.Audio -> {
        messageRes = R.string.a9
        confirmRes = R.string.Y8
      }

      Conference.MediaKind.Video -> {
        messageRes = R.string.b9
        confirmRes = R.string.Z8
      }
    }
    // Set before the dialog is shown, and cleared by onDecideLiftMute whichever button is pressed.
    isRequestLiftMuteDialogVisible = true
    dialog.showDialog(
      cancelable = false,
      message = stringSource.getString(messageRes, target.nickname),
      positive = DialogButton(confirmRes) {
        onDecideLiftMute(targetUserId, kind, true)
      },
      negative = DialogButton(R.string.D2) {
        onDecideLiftMute(targetUserId, kind, false)
      }
    )
  }

  /**
   * Wraps a user id as the first field of an ActionInfo for the mute, kick and ban actions.
   */
  fun String.toValidateActionInfo(): AgoraEngine.ActionInfo {
    return AgoraEngine.ActionInfo(this, "", "")
  }

  /**
   * Properties initialise in declaration order. This one is only read from methods, so sitting
   * below them is harmless.
   */
  private val ratingCallActivityRequestHelper =
    ActivityRequestHelper(getActivityRequest(RequestCode.RATING_CALL))

  private fun ban(callId: Long, user: User) {
    // The engine action and the server ban run only after the positive button confirms.
    dialog.showDialog(
      messageRes = R.string.L8,
      positive = DialogButton(R.string.X1) {
        engine.sendAction(user.id.toString().toValidateActionInfo())
        callInteractor.ban(callId, user.id)
      },
      negative = DialogButton(R.string.S1)
    )
  }

  private fun getGift(event: MyCall.Event.GiftReceived, displayName: String?) {
    viewModelScope.launch {
      giftInteractor.loadGifts()
        .onSuccess {
          val selectedItem = it.find { it.id == event.giftId }
          if (selectedItem != null) {
            receiveGiftItems = receiveGiftItems + ReceiveGiftItem(
              selectedItem,
              displayName.orEmpty()
            )
            idGift = null
            countDownReceiveGift.cancel()
            // Restarting the timer gives the whole strip another 10 seconds.
            countDownReceiveGift.start() // Reset
            withContext(Dispatchers.Main) {
              _state.value =
                _state.value.copy(showReceiveGift = ViewValue(receiveGiftItems.takeLast(5).reversed()))
            }
          }
        }.onFailure { error ->
          fail(error)
        }
    }
  }

  /**
   * Owner-muted warnings are not removed by the 4-second timer. subscribeToSessionChanges removes
   * them once the engine reports nothing muted. List minus drops only the first copy of a
   * duplicate.
   */
  private fun hideWarning(warningType: WarningType) {
    when (warningType) {
      WarningType.BadSignal -> {
        topWarnings = topWarnings - warningType
      }

      WarningType.MutedSpeaking -> {
        bottomWarnings = bottomWarnings - warningType
      }

      WarningType.OwnerMutedAudio -> {
      }

      WarningType.OwnerMutedVideo -> {
      }
    }
  }

  private fun isSendGiftEnabled(): Boolean {
    // Comparing with == true treats a null toggle as off.
    return featureToggle.isSendGiftToggleOn() == true && featureConfig.isSendGiftAllowed()
  }

  private fun isUserSignalOn(userId: String, kind: Conference.MediaKind): Boolean {
    return call.conference().userState(userId).signals.contains(kind)
  }

  private fun kick(callId: Long, user: User) {
    // Same flow as ban, calling the kick endpoint instead.
    dialog.showDialog(
      messageRes = R.string.f9,
      positive = DialogButton(R.string.X1) {
        engine.sendAction(user.id.toString().toValidateActionInfo())
        callInteractor.kick(callId, user.id)
      },
      negative = DialogButton(R.string.S1)
    )
  }

  private fun onCallEnd() {
    // A known end reason always wins. Otherwise the rating screen is shown only after more than 10
    // whole minutes: toMinutes truncates, so 10 min 59 s gives 10 and skips to gifting.
    myCall.currentCall().endReason?.let { showUnexpectedEndDialog(it) }
      ?: if (TimeUnit.MILLISECONDS.toMinutes(myCall.currentCall().durationMillis) > 10 &&
        !corePreferences.isRatingCallDisabled()
      ) {
        _state.value =
          _state.value.copy(showRatingCall = ViewValue(ratingCallActivityRequestHelper))
      } else {
        onGiftingAfterCall()
      }
  }

  private fun onDecideLiftMute(
    userId: String,
    kind: Conference.MediaKind,
    isClickedOk: Boolean
  ) {
    // Accepting lifts the mute, declining only drops the request. Clearing the flag and then calling
    // showRequestLiftMuteDialogIfNecessary again shows queued requests one after another.
    isRequestLiftMuteDialogVisible = false
    if (isClickedOk) call.liftMute(userId, kind) else call.conference().liftMuteRequests.remove(userId)
    showRequestLiftMuteDialogIfNecessary()
  }

  private fun onGiftingAfterCall() {
    // Needs more than one participant in the snapshot, which includes the current user. Otherwise
    // the screen just closes.
    if (previousUserIds.size > 1) {
      var currentUserIds =
        previousUserIds.minus(userInteractor.currentUser?.id.toString())
      val disposable = Single.merge(
        currentUserIds.map {
          userInteractor.getUserSingle(it.toLong())
        }
      ).toList()
        .doOnSuccess { listUser ->
          listUser.forEach {
            // Users you follow, or have a pending follow request to, are struck off. Whatever
            // remains is the set of unfollowed participants.
            val result = it?.following == true || it?.followPending == true
            if (result) {
              if (currentUserIds.contains(it?.id.toString())) {
                currentUserIds = currentUserIds.minus(it?.id.toString())
              }
            }
          }

          // An empty remainder means every other participant is followed, and the generic gifting
          // screen opens. Either way the full snapshot is passed and the screen closes afterwards.
          if (currentUserIds.isEmpty()) {
            analytics.track(AnalyticsEvents.giftAfterCallNone())
            giftNavigator.openGifting(true, previousUserIds)
          } else {
            analytics.track(AnalyticsEvents.giftAfterCallSome())
            giftNavigator.openGiftingForUnfollowed(previousUserIds)
          }
          closeScreen()
        }
        .subscribe({}, { closeScreen() })
      disposeOnCleared(disposable)
    } else {
      closeScreen()
    }
  }

  fun onMicrophoneButtonClick() {
    val mutedBy = engine.audioMutedBy()
    // Same muted-by rules as onToggleCameraClick, applied to audio. Here the buttons are refreshed
    // afterwards in every case.
    when {
      mutedBy.isEmpty() -> {
        // Mute self
        engine.setAudioMutedBy(setOf(AgoraEngine.Role.Me))
      }

      mutedBy == setOf(AgoraEngine.Role.Me) -> {
        // Unmute self
        engine.setAudioMutedBy(setOf())
      }

      mutedBy == setOf(AgoraEngine.Role.Owner) ||
        mutedBy == setOf(AgoraEngine.Role.Me, AgoraEngine.Role.Owner) -> {
        dialog.showDialog(
          titleRes = R.string.U8,
          messageRes = R.string.W8,
          positive = DialogButton(R.string.S8) {
            engine.setAudioMutedBy(setOf(AgoraEngine.Role.Owner))
            engine.applyAudioMute()
          },
          negative = DialogButton(R.string.S1)
        )
      }
    }
    _state.value = _state.value.copy(updateButton = ViewValue(call.conference()))
  }

  private fun onReceiveGift(event: MyCall.Event.GiftReceived) {
    // A sender id that is not numeric drops the gift event.
    val senderId = event.senderId.toLongOrNull() ?: return
    val disposable = userInteractor.getUserSingle(senderId)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe({ user ->
        getGift(event, user?.nickname)
      }, {
        // Errors while loading the sender are ignored
      })
    disposeOnCleared(disposable)
  }

  private fun reportUser(user: User) {
    // Remembered so that onReturnToCallScreen can block this user if the report succeeds.
    reportedUser = user
    navigator.reportUser(user, RequestCode.IN_APP_REPORT)
  }

  private fun showUnexpectedEndDialog(reason: CallEndReason) {
    // Failure adds its detail to the message, and Unknown uses a fixed text. Either dialog is
    // non-cancelable and closes the screen.
    val message = when (reason) {
      is CallEndReason.Failure -> {
        stringSource.getString(R.string.u9, reason.detail)
      }

      is CallEndReason.Unknown -> {
        stringSource.getString(R.string.v9)
      }
    }
    dialog.showDialog(
      cancelable = false,
      message = message,
      positive = DialogButton(R.string.v2) {
        closeScreen()
      }
    )
  }

  private fun showWarning(warningType: WarningType) {
    when (warningType) {
      WarningType.BadSignal -> {
        // The list is kept sorted by descending priority. sortedWith is stable, so equal
        // priorities keep the order they arrived in. A warning raised twice is held twice, and
        // each timer removes one copy.
        topWarnings = (topWarnings + warningType).sortedWith(WarningOrderComparator())
      }

      WarningType.MutedSpeaking -> {
        bottomWarnings = bottomWarnings + warningType
      }

      WarningType.OwnerMutedAudio -> {
        topWarnings = (topWarnings + warningType).sortedWith(WarningOrderComparator())
      }

      WarningType.OwnerMutedVideo -> {
        topWarnings = (topWarnings + warningType).sortedWith(WarningOrderComparator())
      }
    }
    // Every showWarning schedules its own 4-second hide, even when the type is already listed.
    val disposable = Observable.timer(4, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        hideWarning(warningType)
      }
    disposeOnCleared(disposable)
  }

  private fun subscribeToConferenceUpdates() {
    val disposable = myCall.conferenceUpdates()
      .observeOn(AndroidSchedulers.mainThread())
      .filter { isViewVisible }
      .subscribe { updateView(call.conference()) }
    disposeOnCleared(disposable)
  }

  private fun subscribeToDurationTimer() {
    // Ticks once a second, starting one second after subscribe, so the duration label refreshes
    // while the screen is visible.
    val disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .filter { isViewVisible }
      .subscribe { _state.value = _state.value.copy(updateDuration = ViewValue(call.conference())) }
    disposeOnCleared(disposable)
  }

  private fun subscribeToEvents() {
    val disposable = call.events()
      .observeOn(AndroidSchedulers.mainThread())
      .filter { isViewVisible }
      .subscribe { event ->
        when (event) {
          MyCall.Event.Ignored -> {
          }

          is MyCall.Event.MuteByOwner -> {
            when (event.kind) {
              Conference.MediaKind.Audio -> showWarning(WarningType.OwnerMutedAudio)
              Conference.MediaKind.Video -> showWarning(WarningType.OwnerMutedVideo)
            }
            updateView(call.conference())
          }

          MyCall.Event.BadSignal -> {
            showWarning(WarningType.BadSignal)
          }

          MyCall.Event.MutedSpeaking -> {
            showWarning(WarningType.MutedSpeaking)
          }

          is MyCall.Event.VolumeChanged -> {
            _state.value = _state.value.copy(
              updateAudioVolume = ViewValue(
                AudioVolume(
                  event.userId,
                  event.volumeUnitRatio
                )
              )
            )
          }

          is MyCall.Event.GiftReceived -> {
            // Repeated events carrying the same gift id are skipped until getGift has shown that
            // gift and reset idGift.
            if (idGift == null || idGift != event.idGift) {
              idGift = event.idGift
              onReceiveGift(event)
            }
          }
        }
      }
    disposeOnCleared(disposable)
  }

  private fun subscribeToSessionChanges() {
    val disposable = call.sessionChanges()
      .observeOn(AndroidSchedulers.mainThread())
      .filter { isViewVisible }
      .subscribe { session ->
        when {
          // An active session clears owner-muted warnings once the engine lists no muter for that
          // media. An inactive session ends the call, but only while the screen is visible.
          session.isActive() -> {
            if (engine.audioMutedBy().isEmpty()) {
              topWarnings = topWarnings - WarningType.OwnerMutedAudio
            }
            if (engine.videoMutedBy().isEmpty()) {
              topWarnings = topWarnings - WarningType.OwnerMutedVideo
            }
            updateView(session)
          }

          else -> {
            onCallEnd()
          }
        }
      }
    disposeOnCleared(disposable)
  }

  private fun updateView(conference: Conference) {
    // A single conference feeds the button, duration and main UI refreshes at once.
    _state.value = _state.value.copy(
      updateButton = ViewValue(conference),
      updateDuration = ViewValue(conference),
      updateUi = ViewValue(conference)
    )
  }

  private class WarningOrderComparator : Comparator<WarningType> {
    /**
     * Swapping the arguments sorts by descending priority, so priority 1 entries end up last.
     */
    override fun compare(o1: WarningType, o2: WarningType) = o2.priority.compareTo(o1.priority)
  }
}
