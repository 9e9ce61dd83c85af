/*
 * Decides whether and how the user joins a group voice or video call attached to a post, and opens
 * the matching call screen. A post click passes a login gate and then onJoinGroupCall, which runs
 * maintenance, busy-call, follower-count, confirmation and permission checks in that order. Only
 * then does joinCall send the join request. The view model also listens to myCall's join results
 * so it can replay a stored join form, and every subscription is disposed when the view model is
 * cleared.
 */
package jp.bralevio.android.core.call

import android.content.Intent
import androidx.annotation.VisibleForTesting
import interactor.UserInteractor
import fh.start
import jp.bralevio.android.core.maintenance.FeatureMaintenance as Maintenance
import jp.bralevio.agora.CallManager
import jp.bralevio.android.core.common.Navigator
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.ConferenceCall
import jp.bralevio.common.view.showDialog
import jp.bralevio.common.viewmodel.BaseViewModel
import ui.DialogManager
import ui.LoginChecker
import ui.DialogButton
import resource.StringSource
import ph.textOf
import tracking.LoginCheckKey
import we.PostSource
import permission.PermissionsChecker as PermissionChecker
import permission.PermissionType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GlobalCallViewModel(
    private val dialog: DialogManager,
    private val idCardCheckNavigator: IdCardCheckNavigator,
    private val call: CallManager,
    private val myCall: MyCall,
    private val maintenance: Maintenance,
    private val loginChecker: LoginChecker,
    private val userInteractor: UserInteractor,
    private val stringSource: StringSource,
    private val permissionsChecker: PermissionChecker,
    private val navigator: Navigator
) : BaseViewModel<Unit>(Unit) {

    /**
     * Consumed by resumePendingJoinCall, which clears it before joining, so a stored form is
     * replayed at most once.
     */
    private var pendingJoinCallForm: JoinCallForm? = null

    init {
        // Each join-result event from myCall triggers a replay attempt, and disposeOnCleared ends
        // the subscription with the view model.
        val observer = rd.i<Unit>({ resumePendingJoinCall() }, pd.a_2.e, pd.a_2.c)
        myCall.onJoinCallResult.subscribe(observer)
        disposeOnCleared(observer)
    }

    private fun resumePendingJoinCall() {
        val form = pendingJoinCallForm ?: return
        // Cleared before joinCall so that a result event raised during that join finds nothing
        // left to replay.
        pendingJoinCallForm = null
        joinCall(form)
    }

    /**
     * Returns true after opening the screen when the active call has this conference call's id, so
     * the caller stops without issuing a second join.
     */
    private fun goCallIfAlreadyStarted(conferenceCall: ConferenceCall): Boolean {
        val state = call.callState
        if (state.isActive && state.callId == conferenceCall.id) {
            val video = conferenceCall.isVideo
            val activity = navigator.currentActivity()
            navigator.start(
                if (video) Intent(activity, GroupVideoCallActivity::class.java)
                else Intent(activity, GroupVoiceCallActivity::class.java)
            )
            return true
        }
        return false
    }

    /**
     * Builds the join request from the form's user id, call id and post id plus joinFrom. An error
     * goes to fail, and onCompleted never runs on that path. On success it opens the voice or
     * video screen by isVideo, then calls onCompleted.
     */
    private fun joinCall(
        joinCallForm: JoinCallForm,
        joinFrom: PostSource? = null,
        onCompleted: () -> Unit = {}
    ) {
        val completable = sd.k(
            myCall.join(
                joinCallForm.userId,
                joinCallForm.conferenceCall.id,
                null,
                joinCallForm.conferenceCall.postId,
                joinFrom
            ).subscribeOn(Schedulers.io()),
            AndroidSchedulers.mainThread()
        )
        val observer = rd.e_2(
            { error: Throwable ->
                fail(error)
            },
            {
                val video = joinCallForm.conferenceCall.isVideo
                val activity = navigator.currentActivity()
                navigator.start(
                    if (video) Intent(activity, GroupVideoCallActivity::class.java)
                    else Intent(activity, GroupVoiceCallActivity::class.java)
                )
                onCompleted()
            }
        )
        completable.subscribe(observer)
        disposeOnCleared(observer)
    }

    /**
     * VIP users are always exempt. For others, 29 followers gives 29 < 30, which is true, so video
     * calls are blocked; 30 followers gives false. A null current user skips the VIP check and
     * falls through to requireLoginUser.
     */
    val isMoreFollowersRequiredToUseVideoCall: Boolean
        get() {
            val user = userInteractor.userStore.currentUser()
            if (user?.vip == true) {
                return false
            }
            return userInteractor.requireLoginUser().followersCount < REQUIRED_FOLLOWER_COUNT_TO_USE_VIDEO_CALL
        }

    @VisibleForTesting
    fun onJoinGroupCall(
        post: Post,
        askBeforeJoin: Boolean,
        closeScreen: Boolean,
        joinFrom: PostSource?,
        onCompleted: () -> Unit = {}
    ) {
        if (maintenance.isUnderMaintenance(Feature.Call)) {
            return
        }
        userInteractor.refreshLoginUser()
        val postUser = post.user ?: return
        val conferenceCall = post.conferenceCall ?: return
        // Checked before the busy check below, so reopening the call the user is already in is not
        // refused as a conflicting call.
        if (goCallIfAlreadyStarted(conferenceCall)) {
            return
        }
        if (call.callState.isActive) {
            // 別の通話が進行中のため参加できない
            dialog.showMessage(2131886335)
            return
        }
        val video = conferenceCall.isVideo
        if (video && isMoreFollowersRequiredToUseVideoCall) {
            showVideoCallFollowerRequiredDialog()
            return
        }
        // Carries the post author's id and the call into joinCall.
        val form = JoinCallForm(postUser.id, conferenceCall)
        // Confirming calls this method again with askBeforeJoin set to false. This reruns every
        // guard at confirm time before the permission request.
        if (askBeforeJoin) {
            val title =
                stringSource.getString(if (video) 2131886349 else 2131886350, postUser.nickname)
            showDialog(
                dialog,
                0,
                title,
                0,
                null,
                DialogButton(0, textOf(stringSource.getString(2131886505))) {
                    onJoinGroupCall(
                        post,
                        false,
                        closeScreen,
                        joinFrom,
                        onCompleted
                    )
                },
                DialogButton(2131886455)
            )
        } else {
            // A denied permission ends the flow silently, without calling onCompleted.
            permissionsChecker.check(PermissionType.forCall(video)) { granted ->
                if (granted) {
                    joinCall(
                        form,
                        joinFrom,
                        onCompleted
                    )
                }
            }
        }
    }

    fun onJoinGroupCallPostClick(
        post: Post,
        askBeforeJoin: Boolean,
        closeScreen: Boolean,
        onCompleted: () -> Unit = {},
        signupFrom: LoginCheckKey?,
        joinFrom: PostSource? = null
    ) {
        // Logged-out users get the signup flow keyed by signupFrom, and no join checks run.
        if (!loginChecker.isLoggedIn()) {
            loginChecker.showSignup.invoke(signupFrom)
            return
        }
        onJoinGroupCall(
            post,
            askBeforeJoin,
            closeScreen,
            joinFrom,
            onCompleted
        )
    }

    /**
     * Its first button opens the follower requirement screen, and the second only dismisses the
     * dialog.
     */
    fun showVideoCallFollowerRequiredDialog() {
        showDialog(
            dialog,
            0,
            null,
            0,
            stringSource.getString(2131886612, 30),
            DialogButton(2131886551) { navigator.openFollowerRequirement(null) },
            DialogButton(2131886516)
        )
    }

    companion object {

        /**
         * The follower threshold compared against followersCount in
         * isMoreFollowersRequiredToUseVideoCall.
         */
        private const val REQUIRED_FOLLOWER_COUNT_TO_USE_VIDEO_CALL = 30
    }
}
