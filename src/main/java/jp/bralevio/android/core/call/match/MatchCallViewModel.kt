/*
 * Runs the random-match call screen: it requests a match from the repository, polls until one is
 * found, asks the user to accept, then joins the conference and shows the call controls.
 * Session-state, call-event and timer subscriptions started in onViewStartObserving feed the
 * State, while onResume and onPause start and stop the search and hand the call to a floating
 * view. The flags isViewVisible, isShownOpponent, isShowingAcceptDialog, hasInitializedCall and
 * isDisconnectByWaitingDialog are shared by these paths and decide whether a session end closes
 * the screen. Gift events are de-duplicated by transaction id, resolved to a sender nickname and
 * gift, and shown for a limited time.
 */
package jp.bralevio.android.core.call.match

import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import jp.bralevio.android.core.api.error.AppError as ErrorParser
import app.common.util.ext.track
import feature.FeatureConfig
import feature.FeatureToggle
import formatter.DurationFormatter as CallTimeFormatter
import gift.ReceiveGiftItem as GiftItem
import interactor.GiftInteractor
import interactor.UserInteractor
import jp.bralevio.agora.AgoraEngine
import jp.bralevio.agora.AgoraEngine.Role as Mode
import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.call.MyCall.Event as CallEvent
import jp.bralevio.agora.SessionState
import jp.bralevio.android.core.R
import jp.bralevio.android.core.api.MatchCallResponse
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.core.call.remoteUid
import jp.bralevio.android.core.common.BlockUserViewModel
import jp.bralevio.android.core.common.Dialog
import alert.GiftDialog
import ui.BottomSheetMenuItem as ProfileMenuItem
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.common.viewmodel.BaseViewModel
import jp.bralevio.common.viewmodel.Event
import viewstate.SimpleDialog
import kotlinx.coroutines.launch
import gift.GiftNavigator
import resource.StringSource
import resource.textOf
import tooltip.Tooltip as TooltipItem
import tooltip.TooltipManager
import tracking.Analytics
import tracking.AnalyticsEvent
import ui.DialogButton
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import jp.bralevio.android.core.matchcall2.MatchCallRepository

class MatchCallViewModel(
    val blockUserViewModel: BlockUserViewModel,
    private val dialog: Dialog,
    private val repository: MatchCallRepository,
    private val userInteractor: UserInteractor,
    private val call: CallManager,
    private val myCall: MyCall,
    private val engine: AgoraEngine,
    private val analytics: Analytics,
    private val stringSource: StringSource,
    private val tooltips: TooltipManager,
    private val featureConfig: FeatureConfig,
    private val featureToggle: FeatureToggle,
    private val giftNavigator: GiftNavigator,
    private val giftDialog: GiftDialog,
    private val giftInteractor: GiftInteractor,
) : BaseViewModel<MatchCallViewModel.State>(State()) {
    companion object {
        /**
         * Limit shared by requestMatch and pollMatchStatus; in the poll path retryCountInPoll
         * values 0, 1 and 2 allow a new request, and at 3 the match is deleted and the retry
         * dialog shown.
         */
        private const val MAX_RETRIES_REQUEST_MATCH = 3L
    }

    /**
     * Every gift received since the last clear, oldest first; only the newest five are sent to the
     * view.
     */
    private var receiveGiftItems: List<GiftItem> = emptyList()
    /**
     * Set on each gift-button click; non-null only when tooltipFor returned a tooltip, which
     * shouldSkipTooltip reports.
     */
    private var currentTooltip: TooltipItem? = null
    /**
     * Transaction id of the gift event being resolved; getGift resets it to null once the gift is
     * found, so a repeat of the same id is only skipped while the lookup is pending.
     */
    private var idGift: Long? = null

    val shouldSkipTooltip: Boolean
        get() = currentTooltip == null

    // Clears the shown gifts 10 seconds after the last one arrived
    private val countDownReceiveGift = object : CountDownTimer(10000, 1000) {
        // cancel() then start() in getGift restarts the full window, so gifts at 0 s and 7 s stay
        // on screen until 17 s; onTick does nothing.
        override fun onFinish() {
            clearReceiveGift()
        }
        override fun onTick(millisUntilFinished: Long) {
        }
    }
    /**
     * Receives the request, poll and join subscriptions through b(); deleteMatchCall and onDestroy
     * call d() on it, unlike the subscriptions passed to disposeOnCleared.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Server id of the pending match; null means there is nothing to delete, which makes
     * deleteMatchCall a no-op.
     */
    private var matchId: Long? = null
    private var retryCountInPoll = 0
    /**
     * Once true, a session that turns inactive closes the screen, unless
     * isDisconnectByWaitingDialog is set.
     */
    private var hasInitializedCall = false

    /**
     * Updated only by onResume and onPause; the three subscriptions pass it to C before handling.
     */
    private var isViewVisible = false
    /**
     * Stops showMatchCallViews from running again on every active session update; onPause clears
     * it.
     */
    private var isShownOpponent = false
    /**
     * Lets the poll's no-argument lambda tell a pending accept dialog apart from a search that
     * ended without a match.
     */
    private var isShowingAcceptDialog = false
    /**
     * Set just before engine.leave() when a match is declined, so the resulting inactive session
     * does not close the screen.
     */
    private var isDisconnectByWaitingDialog = false

    override fun onViewStartObserving() {
        // Marks a call that is already active when observation starts, so that its later end
        // closes the screen.
        if (isMatchCallInitialized()) {
            hasInitializedCall = true
        }
        subscribeToSessionStateChanges()
        subscribeToUpdateStatusTimer()
        subscribeToEvents()
    }

    private fun deleteMatchCall() {
        // Disposes the request, poll and join subscriptions, also a request still in flight
        // (matchId not set yet).
        compositeDisposable.clear()
        // matchId is cleared first, so repeated calls from hang, onPause and the error paths
        // delete the match only once.
        matchId?.let { id ->
            matchId = null
            retryCountInPoll = 0
            analytics.track(AnalyticsEvent.matchCallDeleted())
            repository.deleteMatchCall(id).subscribe().track()
        }
    }

    private fun getGift(event: CallEvent.GiftReceived, nickname: String?) {
        viewModelScope.launch {
            // The event carries only a gift id, so the full list from getMyGifts is searched; an
            // id that is not found shows nothing, and a null nickname becomes an empty string.
            giftInteractor.loadGifts().onSuccess { gifts ->
                gifts.find { it.id == event.giftId }?.let { gift ->
                    receiveGiftItems = receiveGiftItems + (GiftItem(gift, nickname ?: ""))
                    idGift = null
                    countDownReceiveGift.cancel()
                    countDownReceiveGift.start()
                    // With seven gifts a to g, takeLast(5).reversed() sends g, f, e, d, c, newest
                    // first.
                    _state.value = _state.value.copy(showReceiveGift = Event(receiveGiftItems.takeLast(5).reversed()))
                }
            }.onFailure {
                fail(it)
            }
        }
    }

    private fun hideMatchAcceptDialog() {
        isShowingAcceptDialog = false
        _state.value = _state.value.copy(
            hideMatchCallAcceptDialog = Event(Unit)
        )
    }

    private fun isMatchCallInitialized(): Boolean {
        // True only when the session is active and myCall reports a ready status; hang, onPause,
        // onResume and the decline path choose between engine.leave() and other handling by it.
        return call.currentSessionState().isActive() && myCall.callStatus().isReady()
    }

    private fun isMatchExpiredOrDeleted(throwable: Throwable): Boolean {
        val code = ErrorParser.errorResponse(throwable)
        val errorCode = ErrorParser.errorType(throwable, code?.errorCode)
        // Forbidden and NotFound are the error types treated as an expired or deleted match, which
        // lets the poll path start a fresh request instead of giving up.
        return errorCode == ErrorParser.Type.Forbidden || errorCode == ErrorParser.Type.NotFound
    }

    private fun isSendGiftEnabled(): Boolean {
        // Both the toggle and the remote config must allow sending; otherwise the gift button
        // opens giftDialog.
        return featureToggle.sendGiftToggle().isEnabled() && featureConfig.isGiftEnabled()
    }

    fun onMenuClick() {
        // The menu needs a known opponent; before one is set by showMatchAcceptDialog the click
        // does nothing.
        val opponentUser = myCall.getOpponent() ?: return
        dialog.showMenu(
            mapOf(
                ProfileMenuItem.PROFILE_BLOCK to {
                    analytics.track(AnalyticsEvent.profileBlockClicked())
                    // Feedback is turned off before hang() for both block and report, so leaving
                    // this call does not ask for feedback.
                    val callback = {
                        myCall.setFeedbackEnabled(false)
                        hang()
                    }
                    blockUserViewModel.blockUser(opponentUser, false, callback)
                },
                ProfileMenuItem.PROFILE_REPORT to {
                    analytics.track(AnalyticsEvent.profileReportClicked())
                    showSimpleDialog(
                        SimpleDialog(
                            titleResId = R.string.W0,
                            messageResId = R.string.V0,
                            positiveButton = DialogButton(
                                textOf(
                                    stringSource.getString(R.string.F2)
                                )
                            ) {
                                // The call is ended before navigateToInAppReportUser is emitted,
                                // so the report screen opens with the call already leaving.
                                myCall.setFeedbackEnabled(false)
                                hang()
                                _state.value = _state.value.copy(
                                    navigateToInAppReportUser = Event(opponentUser)
                                )
                            },
                            negativeButton = DialogButton(
                                R.string.S1
                            )
                        )
                    )
                }
            )
        )
    }

    private fun onReceiveGift(event: CallEvent.GiftReceived) {
        // A sender id that is not numeric drops the event silently, while idGift stays set to its
        // transaction id.
        val opponentUserId = event.senderId.toLongOrNull() ?: return
        val subscription = userInteractor.getUser(opponentUserId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ user -> getGift(event, user?.nickname) }, ::fail)
        disposeOnCleared(subscription)
    }

    private fun pollMatchStatus() {
        // Only reached after requestMatchCall stored matchId, or requireNotNull throws.
        val id = requireNotNull(matchId)

        val subscription = repository.watchMatchCall(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.isMatched() }
            .subscribe(
                ::showMatchAcceptDialog,
                { error ->
                    analytics.track(AnalyticsEvent.matchSearchFailed())
                    // Only a throwable that isMatchExpiredOrDeleted accepts leads to a new
                    // request, and only while under the limit; any other throwable, or hitting the
                    // limit, deletes the match and offers a retry.
                    if (retryCountInPoll < MAX_RETRIES_REQUEST_MATCH) {
                        if (isMatchExpiredOrDeleted(error)) {
                            // Clearing matchId first keeps deleteMatchCall from deleting a match
                            // the server already reports gone, and keeps retryCountInPoll from
                            // being reset before it is incremented.
                            matchId = null
                            retryCountInPoll++
                            requestMatchCall()
                        } else {
                            deleteMatchCall()
                            showRetryMatchDialog()
                        }
                    } else {
                        deleteMatchCall()
                        showRetryMatchDialog()
                    }
                },
                {
                    // When the accept dialog is up, showMatchAcceptDialog has already taken over
                    // the flow, so the search is not treated as failed.
                    if (isShowingAcceptDialog.not()) {
                        analytics.track(AnalyticsEvent.matchSearchFailed())
                        deleteMatchCall()
                        showRetryMatchDialog()
                    }
                }
            )

        // Added to the same holder as the request, so d() in deleteMatchCall also covers the poll.
        compositeDisposable.add(subscription)
    }

    private fun requestMatchCall() {
        // The waiting sound runs during the whole search and is turned off by showMatchCallViews,
        // the retry dialogs, hang, onPause and onDestroy.
        _state.value = _state.value.copy(playWaitingSound = true)
        analytics.track(AnalyticsEvent.matchCallRequested())

        // requestMatch is handed MAX_RETRIES_REQUEST_MATCH together with isMatchExpiredOrDeleted
        // before the result is handled.
        val subscription = repository.requestMatchCall()
            .retry(MAX_RETRIES_REQUEST_MATCH.toLong(), ::isMatchExpiredOrDeleted)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val matchCall = response.matchCall!!
                    // matchId is stored before branching, so both the accept dialog and the poll
                    // path can later delete this match.
                    matchId = matchCall.id
                    if (response.isMatched()) {
                        showMatchAcceptDialog(response)
                    } else {
                        pollMatchStatus()
                    }
                },
                { showRetryMatchDialog() }
            )

        compositeDisposable.add(subscription)
    }

    /**
     * Passed to the view inside an Event; the view calls onAccept or onCancel from the dialog
     * buttons.
     */
    data class MatchCallAcceptDialog(
        val opponentUser: User,
        val onAccept: () -> Unit,
        val onCancel: () -> Unit,
    )

    private fun showMatchAcceptDialog(response: MatchCallResponse) {
        isShowingAcceptDialog = true
        /**
         * A found match resets the poll counter, so a later expiry starts again with three new
         * requests.
         */
        retryCountInPoll = 0

        val conferenceCall = response.conferenceCall!!
        val currentUser = userInteractor.currentUser()!!
        val matchCall = response.matchCall!!
        /**
         * Either side of the match may be the current user; if matchCall.opponent has the current
         * user's id (say both 7), matchCall.user is taken as the opponent.
         */
        val opponentUser = (
            if (matchCall.opponent!!.id == currentUser.id) matchCall.user else matchCall.opponent
        )!!

        /**
         * Stored before the dialog appears, so onMenuClick, showMatchCallViews and onPause can
         * read the opponent.
         */
        myCall.setOpponent(opponentUser)

        _state.value = _state.value.copy(
            showMatchCallAcceptDialog = Event(
                MatchCallAcceptDialog(
                    opponentUser = opponentUser,
                    onAccept = {
                        analytics.track(AnalyticsEvent.matchCallAccepted())
                        val subscription = myCall.joinCall(currentUser.id, conferenceCall.id, isMatchCall = true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {},
                                { showRetryJoinCallDialog(response) }
                            )

                        compositeDisposable.add(subscription)
                    },
                    onCancel = {
                        if (isMatchCallInitialized()) {
                            // Declining after the engine already joined must leave the channel
                            // without closing the screen, since a new search follows.
                            isDisconnectByWaitingDialog = true
                            engine.leave()
                        }

                        hideMatchAcceptDialog()
                        deleteMatchCall()
                        requestMatchCall()
                    },
                )
            )
        )
    }

    /**
     * Switches from searching to the in-call layout; requireNotNull relies on
     * showMatchAcceptDialog having set the opponent.
     */
    private fun showMatchCallViews() {
        val opponentUser = requireNotNull(myCall.getOpponent())
        isShownOpponent = true
        // Also clears isShowingAcceptDialog, so later poll completions behave normally.
        hideMatchAcceptDialog()
        _state.value = _state.value.copy(
            playWaitingSound = false,
            showMatchedOpponent = Event(opponentUser),
            updateButtonsVisibility = Event(true)
        )
        updateButtons()
    }

    private fun showRetryJoinCallDialog(response: MatchCallResponse) {
        // Sound is turned back on by the OK button, which reopens the accept dialog with the same
        // response for another joinCall.
        _state.value = _state.value.copy(playWaitingSound = false)
        showSimpleDialog(
            SimpleDialog(
                isCancelable = false,
                messageResId = R.string.M0,
                positiveButton = DialogButton(
                    R.string.O0
                ) {
                    _state.value = _state.value.copy(playWaitingSound = true)
                    showMatchAcceptDialog(response)
                },
                negativeButton = DialogButton(
                    R.string.S1
                ) {
                    closeScreen()
                }
            )
        )
    }

    private fun showRetryMatchDialog() {
        // Hides a pending accept dialog first, so the retry dialog is not shown over it; OK starts
        // a new request with the same settings.
        hideMatchAcceptDialog()
        _state.value = _state.value.copy(playWaitingSound = false)
        showSimpleDialog(
            SimpleDialog(
                isCancelable = false,
                messageResId = R.string.N0,
                positiveButton = DialogButton(
                    R.string.v2,
                    onClick = ::requestMatchCall
                ),
                negativeButton = DialogButton(
                    R.string.S1
                ) {
                    closeScreen()
                }
            )
        )
    }

    private fun subscribeToEvents() {
        val disposable = call.events()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { isViewVisible }
            .subscribe { event ->
                when (event) {
                    is CallEvent.BadSignal -> {
                        _state.value = _state.value.copy(setWarningTextTopVisible = Event(true))
                    }

                    is CallEvent.MutedSpeaking -> {
                        _state.value = _state.value.copy(setWarningTextBottomVisible = Event(true))
                    }

                    is CallEvent.VolumeChanged -> {
                        _state.value = _state.value.copy(audioVolume = event.volumeUnitRatio)
                    }

                    is CallEvent.GiftReceived -> {
                        // Skips a gift event that is already being handled
                        if (idGift == null || idGift != event.idGift) {
                            // The id is recorded before the lookup starts, so duplicate events for
                            // one transaction arriving during the lookup are ignored.
                            idGift = event.idGift
                            onReceiveGift(event)
                        }
                    }

                    else -> { /* ignored */
                    }
                }
            }

        disposeOnCleared(disposable)
    }

    private fun subscribeToSessionStateChanges() {
        val disposable = call.sessionStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { isViewVisible }
            .subscribe { sessionState ->
                if (sessionState.isActive()) {
                    hasInitializedCall = true
                    // The in-call views appear only once both sides have joined, and
                    // isShownOpponent keeps this from repeating on each update.
                    if (sessionState.isLocalUserJoined() && sessionState.isRemoteUserJoined()) {
                        if (!isShownOpponent) {
                            showMatchCallViews()
                        }
                    }
                } else {
                    // An inactive state caused by declining a match only clears the flag; any
                    // other end of an initialized session closes the screen, which is how hang()
                    // finishes after engine.leave().
                    if (hasInitializedCall && !isDisconnectByWaitingDialog) {
                        closeScreen()
                    }
                    isDisconnectByWaitingDialog = false
                }

                // Runs for every state change, so mute, speaker and BGM buttons follow the
                // participant streams.
                updateButtons()
            }

        disposeOnCleared(disposable)
    }

    private fun subscribeToUpdateStatusTimer() {
        val disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { isViewVisible }
            .subscribe {
                _state.value = _state.value.copy(
                    textCallStatus = if (call.currentSessionState().isRemoteUserJoined()) {
                        CallTimeFormatter.format(call.currentSessionState().duration())
                    } else {
                        stringSource.getString(R.string.w0)
                    }
                )
            }

        disposeOnCleared(disposable)
    }

    private fun updateButtons() {
        val isBgmEnabled = myCall.isBgmEnabled()
        val sessionState = call.currentSessionState()
        val opponentUid = sessionState.remoteUid()
        // With no remote uid, or no participant for it, the stream set is empty, so a joined
        // opponent is then shown as muted.
        val opponentStreams = opponentUid?.let {
            sessionState.participant(it).publishedKinds
        } ?: emptySet()
        // Any non-empty muted target set counts as muted, matching the toggle in
        // onMicrophoneButtonClick.
        val isMuted = engine.audioMutedBy().isNotEmpty()
        val isOpponentMuted = sessionState.isRemoteUserJoined() &&
            !opponentStreams.contains(MyCall.Session.MediaKind.Audio)
        val isSpeakerActive = engine.isSpeakerOn()
        val isBgmActive = isBgmEnabled && myCall.isBgmPlaying
        _state.value = _state.value.copy(
            isMuteActive = isMuted,
            isOpponentMuted = isOpponentMuted,
            isSpeakerActive = isSpeakerActive,
            isBgmEnabled = isBgmEnabled,
            isBgmActive = isBgmActive
        )
    }

    /**
     * Called by the timer's onFinish and also public; it sends an empty list so the view drops the
     * gifts shown.
     */
    fun clearReceiveGift() {
        receiveGiftItems = emptyList()
        _state.value = _state.value.copy(showReceiveGift = Event(receiveGiftItems))
    }

    fun hang() {
        _state.value = _state.value.copy(playWaitingSound = false)
        deleteMatchCall()

        // When the engine is in a call, the screen is closed later by the session-state handler
        // after the session turns inactive; otherwise it closes now.
        if (isMatchCallInitialized()) {
            engine.leave()
        } else {
            closeScreen()
        }
    }

    fun onClickButtonGift() {
        // Clicks are ignored while any tooltip is visible.
        if (tooltips.isShowing()) {
            return
        }
        val isVideoCall = call.currentSessionState().isVideoCall()
        val videoCall = if(isVideoCall) "video" else "voice"
        analytics.track(AnalyticsEvent.giftButtonClicked(videoCall, "random_call"))
        // When tooltipFor returns a tooltip, it is emitted and this click opens nothing; the next
        // click, if tooltipFor returns null, goes on to the send screen.
        currentTooltip = if(isSendGiftEnabled()) tooltips.show(TooltipItem.Type.GIFT) else null
        currentTooltip?.let { tooltip ->
            _state.value = _state.value.copy(initTooltips = Event(tooltip))
            return
        }
        if (isSendGiftEnabled()) {
            giftNavigator.openGift()
        } else {
            giftDialog.show()
        }
    }

    fun onDestroy() {
        _state.value = _state.value.copy(playWaitingSound = false)
        compositeDisposable.clear()
    }

    fun onMicrophoneButtonClick() {
        // Toggles between an empty set and {Mode.Me}; unmuting sets the empty set, clearing every
        // muted target.
        engine.setAudioMutedBy(setOfNotNull(if (engine.audioMutedBy().isEmpty()) Mode.Me else null))
        updateButtons()
        // Hides the bottom warning, which the BottomWarning call event shows.
        _state.value = _state.value.copy(setWarningTextBottomVisible = Event(false))
    }

    fun onPause() {
        hideMatchAcceptDialog()
        _state.value = _state.value.copy(playWaitingSound = false)
        // Leaving the screen always drops the pending match; a new search is started by onResume.
        deleteMatchCall()
        isViewVisible = false
        isShownOpponent = false

        if (isMatchCallInitialized()) {
            // A call with no remote user yet is left, while an ongoing call continues and is shown
            // in the floating view with the opponent.
            if (!call.currentSessionState().isRemoteUserJoined()) {
                engine.leave()
            } else {
                myCall.getOpponent()?.let { user ->
                    _state.value = _state.value.copy(showFloatCallView = Event(user))
                }
            }
        }
    }

    fun onResume() {
        isViewVisible = true
        // The floating view is hidden on every resume, whether or not a call is still running.
        _state.value = _state.value.copy(hideFloatCallView = Event(Unit))

        // An ongoing call goes straight to the in-call views; otherwise the screen shows the
        // search UI for the stored preferred gender and requests a new match.
        if (isMatchCallInitialized()) {
            showMatchCallViews()
        } else {
            val statusMessage = stringSource.getString(R.string.w0)
            _state.value = _state.value.copy(
                textCallStatus = statusMessage,
                updateButtonsVisibility = Event(false),
                showFindingMatch = Event(repository.getMyGender())
            )
            requestMatchCall()
        }
    }

    fun onSpeakerButtonClick() {
        engine.setSpeakerOn(!engine.isSpeakerOn())
        updateButtons()
    }

    /**
     * Plain fields hold the current control values, while the Event fields are the one-time
     * commands the view reacts to.
     */
    data class State(
        val isMuteActive: Boolean = false,
        val isOpponentMuted: Boolean = false,
        val isSpeakerActive: Boolean = false,
        val isBgmEnabled: Boolean = false,
        val isBgmActive: Boolean = false,
        val playWaitingSound: Boolean = false,
        val audioVolume: Float? = null,
        val textCallStatus: String? = null,
        val setWarningTextTopVisible: Event<Boolean>? = null,
        val setWarningTextBottomVisible: Event<Boolean>? = null,
        val navigateToInAppReportUser: Event<User>? = null,
        val showMatchedOpponent: Event<User>? = null,
        val showFindingMatch: Event<Gender>? = null,
        val showFloatCallView: Event<User>? = null,
        val showMatchCallAcceptDialog: Event<MatchCallAcceptDialog>? = null,
        val hideFloatCallView: Event<Unit>? = null,
        val hideMatchCallAcceptDialog: Event<Unit>? = null,
        val updateButtonsVisibility: Event<Boolean>? = null,
        val initTooltips: Event<TooltipItem>? = null,
        val showReceiveGift: Event<List<GiftItem>>? = null,
    )
}
