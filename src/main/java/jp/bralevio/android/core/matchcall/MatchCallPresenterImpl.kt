/*
 * Runs a random match call screen by requesting a match from the repository, watching it until a
 * conference call is assigned, asking the user to accept, and then starting the call through the
 * call manager and reflecting its state in the view. The fields pendingMatchId, conferenceCallId,
 * retryCount, joining and shouldRejoin are shared between the Rx callbacks, which are observed on
 * the Android main thread. start opens a session, onStop cancels any pending search and stops
 * state observation, and onDestroy clears every tracked subscription.
 */
package jp.bralevio.android.core.matchcall

import app.logging.DisposableUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.StringResources
import jp.bralevio.android.core.analytic.AnalyticsDispatcher
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.api.response.MatchCallResponse
import jp.bralevio.android.core.common.BottomMenuItem
import jp.bralevio.android.core.common.UserBlockController
import jp.bralevio.android.core.matchcall2.MatchCallRepository
import jp.bralevio.android.core.user.UserRepository

class MatchCallPresenterImpl(
    private val view: MatchCallView,
    private val matchCallRepository: MatchCallRepository,
    private val userInteractor: UserRepository,
    private val blockUserPresenter: UserBlockController,
    private val callManager: MatchCallManager,
    private val analytics: AnalyticsDispatcher
) : MatchCallPresenter {

    /**
     * Current call-state subscription; observeCallState disposes the previous one before replacing
     * it, and onStop disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Counts new requests made after watching a match fails with NotFound or Forbidden; checkMatch
     * allows three, and handleMatch and cancel reset it to zero.
     */
    private var retryCount = 0
    /**
     * Id of the match request the server returned; while it is non-null and no conference call is
     * assigned, cancel can delete it.
     */
    private var pendingMatchId: Long? = null
    /**
     * Set once a match has a conference call, which blocks cancel from deleting the match; each
     * new request clears it.
     */
    private var conferenceCallId: Long? = null
    /**
     * Set by onRecreated and by every state emission (true unless IDLE); start combines it with
     * savedCall to restore the call UI instead of searching again.
     */
    private var shouldRejoin = false
    /**
     * Suppresses showDisconnected for one IDLE emission after declining while a call is still
     * active.
     */
    private var joining = false
    /**
     * Holds only the latest match request subscription, so cancel can dispose it before a match id
     * exists.
     */
    private var requestDisposable: Disposable? = null

    /**
     * Collects search, watch, call and state subscriptions; clear disposes them but leaves the
     * container usable for later additions.
     */
    private val disposables = CompositeDisposable()
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun showUserMenu() {
        // Does nothing when there is no active call; both menu actions clear isCallEstablished
        // before hangUp.
        getInfo()?.opponentUser?.let { user ->
            view.errorHandler.showActionSheet(
                mapOf(
                    BottomMenuItem.PROFILE_BLOCK to { analytics.trackScreen("user_report_sheet_block_click")
                        blockUserPresenter.showBlockDialog(user, false) {
                            callManager.isCallEstablished = false
                            hangUp()
                        }
                    } ,
                    BottomMenuItem.PROFILE_REPORT to { analytics.trackScreen("user_report_sheet_report_click")
                        view.errorHandler.showDialogFromResources(
                            titleRes = StringResources.core_call_report_dialog_title,
                            messageRes = StringResources.core_call_report_dialog_message,
                            positiveButtonRes = StringResources.common_report,
                            negativeButtonRes = StringResources.common_cancel,
                            onPositiveButtonClick = {
                                callManager.isCallEstablished = false
                                hangUp()
                                view.appSettings.openReportUser(user)
                            }
                        )
                    }
                )
            )
        }
    }

    /**
     * Closes the screen only when cancel deleted a pending search; otherwise, for example once a
     * conference call is assigned, it leaves the call through the manager.
     */
    override fun hangUp() {
        view.stopWaitingSound()
        if (cancel()) view.close() else callManager.leaveCall()
    }

    /**
     * Branches are checked in order: a non-IDLE manager is reattached to, a rejoin request with an
     * IDLE manager shows the failure dialog, a recreated screen with a saved call restores it, and
     * anything else starts a new search.
     */
    override fun start(rejoin: Boolean) {
        if (callManager.state != MatchCallManager.CallState.IDLE) {
            observeCallState()
        } else if (rejoin) {
            showRejoinFailedDialog()
        } else if (shouldRejoin && callManager.savedCall != null) {
            updateCallUi(callManager.savedCall!!)
            observeCallState()
        } else {
            view.showGender(matchCallRepository.getMyGender())
            requestMatchCall()
        }
        view.hideFloatingCallView()
    }

    override fun getInfo(): MatchCallInfo? {
        return callManager.activeCall
    }

    override fun toggleMicrophone() {
        // The flag being true means the microphone is on, so the view receives its inverse as the
        // mic-off state.
        callManager.isMicrophoneMutersEmpty = !callManager.isMicrophoneMutersEmpty
        view.setMicOffActivated(!callManager.isMicrophoneMutersEmpty)
    }

    override fun onRecreated() {
        shouldRejoin = true
    }

    override fun toggleSpeaker() {
        callManager.isSpeakerOn = !callManager.isSpeakerOn
        view.setSpeakerOnActivated(callManager.isSpeakerOn)
    }

    override fun getCallDuration(): Long {
        return callManager.callDuration
    }

    override fun onDestroy() {
        view.stopWaitingSound()
        disposables.clear()
    }

    override fun onStop() {
        view.dismissAcceptCallDialog()
        view.stopWaitingSound()
        cancel()
        // Only the state observer is disposed here; other subscriptions survive unless cancel
        // cleared them.
        disposable?.dispose()

        // A call that is still running when the screen stops is shown in the floating call view.
        if (callManager.state != MatchCallManager.CallState.IDLE) view.showFloatingCallView()
    }

    // A search can only be cancelled while no conference call has been assigned yet.
    private fun cancel(): Boolean {
        // Returns true only for a pending match without a conference call: pendingMatchId 5 and
        // conferenceCallId null deletes match 5 and returns true, while pendingMatchId 5 and
        // conferenceCallId 9 returns false and disposes nothing.
        val id = pendingMatchId
        if (id == null || conferenceCallId != null) {
            // A match request that has not returned yet is disposed so it cannot start a search
            // after leaving.
            if (id == null) requestDisposable?.dispose()
            return false
        }

        pendingMatchId = null
        retryCount = 0
        // Stops the request, watch and state subscriptions so no callback from the abandoned
        // search reaches the view.
        disposables.clear()

        analytics.trackScreen("randomcall_cancel_search")
        // The delete is tracked by DisposableUtils rather than disposables, so later clears here
        // do not abort it.
        matchCallRepository.deleteMatchCall(id)
            .subscribeOn(Schedulers.io())
            .subscribe()
            .let(DisposableUtils::add)

        return true
    }

    /**
     * NotFound and Forbidden both count as an expired or deleted match; this predicate drives the
     * retry in requestMatchCall and the re-request in checkMatch.
     */
    private fun isMatchExpiredOrDeleted(e: Throwable): Boolean {
        val response = AppError.errorResponse(e)
        return when (AppError.errorType(e, response?.errorCode)) {
            AppError.Type.NotFound, AppError.Type.Forbidden -> true
            else -> false
        }
    }

    /**
     * The dialog cannot be dismissed without a choice: OK starts a new search and cancel closes
     * the screen.
     */
    private fun showRetryMatchDialog() {
        view.dismissAcceptCallDialog()
        view.stopWaitingSound()
        view.errorHandler.showDialogFromResources(
            cancelable = false,
            messageRes = StringResources.core_call_match_failed_match_dialog_message,
            positiveButtonRes = StringResources.common_ok,
            negativeButtonRes = StringResources.common_cancel,
            onPositiveButtonClick = ::requestMatchCall,
            onNegativeButtonClick = view::close
        )
    }

    /**
     * Retrying reuses the same response, so the accept dialog is shown again for the same
     * conference call.
     */
    private fun showJoinFailedDialog(
        matchCallResponse: MatchCallResponse
    ) {
        view.stopWaitingSound()
        view.errorHandler.showDialogFromResources(
            cancelable = false,
            messageRes = StringResources.core_call_match_failed_join_dialog_message,
            positiveButtonRes = StringResources.core_call_match_faled_button_retry_call,
            negativeButtonRes = StringResources.common_cancel,
            onPositiveButtonClick = {
                view.startWaitingSound()
                handleMatch(matchCallResponse)
            },
            onNegativeButtonClick = view::close
        )
    }


    private fun handleMatch(matchCallResponse: MatchCallResponse) {
        retryCount = 0

        // Assumes a matched response carries conferenceCall, matchCall and both users.
        val conferenceCall = matchCallResponse.conferenceCall!!
        conferenceCallId = conferenceCall.id

        val currentUser = userInteractor.currentUser!!
        val matchCall = matchCallResponse.matchCall!!
        // The opponent is whichever side is not the current user: with user 1 and opponent 2 and
        // current user 2, the opponent shown is user 1.
        val opponentUser =
            if (matchCall.opponent!!.id == currentUser.id) matchCall.user!!
            else matchCall.opponent!!

        // The first lambda runs on accept and starts the call, observing state on success or
        // offering a retry on failure; the trailing lambda runs on decline.
        view.showAcceptCallDialog(opponentUser, 10L, {
            analytics.trackScreen("randomcall_match")
            addDisposable(
                callManager.startCall(conferenceCall.id, opponentUser)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { observeCallState() },
                        { showJoinFailedDialog(matchCallResponse) }
                    )
            )
        }) {
            // Declining while a call is still active sets joining so that the resulting IDLE state
            // does not show the disconnected state before the new search starts.
            if (callManager.state != MatchCallManager.CallState.IDLE) {
                joining = true
                callManager.leaveCall()
            }
            view.dismissAcceptCallDialog()
            // conferenceCallId is already set here, so cancel returns without deleting;
            // requestMatchCall then clears it and searches again.
            cancel()
            requestMatchCall()
        }

    }

    private fun observeCallState() {
        // Disposing first keeps a single state observer even when start or the join success path
        // call this repeatedly.
        disposable?.dispose()
        val disposable = callManager.stateSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                shouldRejoin = state != MatchCallManager.CallState.IDLE
                when (state) {
                    MatchCallManager.CallState.IDLE -> {
                        if (!joining) view.showDisconnected()
                        joining = false
                    }
                    MatchCallManager.CallState.CALLING -> {
                        // Assumes the manager has an active call whenever it reports CALLING.
                        updateCallUi(callManager.activeCall!!)
                        view.onCallStarted()
                    }
                    else -> Unit
                }
            }
        this.disposable = disposable
        addDisposable(disposable)
    }

    /**
     * Copies the microphone and speaker toggles from the manager so a restored or newly started
     * call shows the current settings.
     */
    private fun updateCallUi(matchCall: MatchCallInfo) {
        view.dismissAcceptCallDialog()
        view.stopWaitingSound()
        view.showUser(matchCall.opponentUser)
        view.setMicOffActivated(!callManager.isMicrophoneMutersEmpty)
        view.setSpeakerOnActivated(callManager.isSpeakerOn)
    }

    private fun showRejoinFailedDialog() {
        view.stopWaitingSound()
        view.errorHandler.showDialogFromResources(
            cancelable = false,
            messageRes = StringResources.core_call_match_rejoin_failed_message,
            positiveButtonRes = StringResources.common_ok,
            negativeButtonRes = StringResources.common_cancel,
            onPositiveButtonClick = ::requestMatchCall,
            onNegativeButtonClick = view::close
        )
    }

    private fun checkMatch(matchId: Long) {
        addDisposable(
            matchCallRepository.watchMatchCall(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Non-matched emissions are ignored; the watch keeps running until a
                        // match, an error or completion.
                        if (it.isMatched()) handleMatch(it)
                    },
                    {
                        analytics.trackScreen("randomcall_no_match")
                        // With retryCount at 0, 1 and 2 a new request is made; a fourth failure,
                        // or any other error type, cancels and shows the retry dialog.
                        if (retryCount < 3 && isMatchExpiredOrDeleted(it)) {
                            // Cleared first so a cancel during the new request disposes that
                            // request instead of deleting the expired match.
                            pendingMatchId = null
                            retryCount += 1
                            requestMatchCall()
                        } else {
                            cancel()
                            showRetryMatchDialog()
                        }
                    },
                    {
                        // Completion without a conference call means no match was found; after
                        // handleMatch it is ignored.
                        if (conferenceCallId == null) {
                            analytics.trackScreen("randomcall_no_match")
                            cancel()
                            showRetryMatchDialog()
                        }
                    }
                )
        )
    }

    private fun requestMatchCall() {
        conferenceCallId = null
        view.startWaitingSound()
        analytics.trackScreen("randomcall_start_search")
        addDisposable(
            matchCallRepository.requestMatchCall()
                .delay(1, TimeUnit.SECONDS)
                .retry(3, ::isMatchExpiredOrDeleted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val id = it.matchCall!!.id
                        pendingMatchId = id
                        // A request can be matched immediately; otherwise the returned id is
                        // watched until matched.
                        if (it.isMatched()) handleMatch(it)
                        else checkMatch(id)
                    },
                    { showRetryMatchDialog() }
                ).also { requestDisposable = it }
        )
    }
}
