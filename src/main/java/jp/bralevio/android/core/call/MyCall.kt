package jp.bralevio.android.core.call

import android.media.MediaPlayer
import interactor.PostInteractor
import io.reactivex.Completable
import io.reactivex.rxjava3.core.Observable
import jp.bralevio.agora.AgoraEngine
import jp.bralevio.android.core.api.AppApi
import io.reactivex.subjects.BehaviorSubject
import jp.bralevio.android.core.model.realm.Bgm
import jp.bralevio.android.core.model.realm.ConferenceCall
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The user's own call as the view-model generation's screens see it, over the [CallManager] that
 * runs calls. A call that starts ringing, is placed or joined interrupts video playback.
 */
class MyCall(private val callManager: CallManager) : KoinComponent {

    /** Emits each time the call leaves the idle state. */
    val playbackInterruptions: Observable<Unit> = Observable.create { emitter ->
        val subscription = callManager.stateSubject
            .distinctUntilChanged()
            .filter { it != CallManager.CallState.IDLE }
            .subscribe { emitter.onNext(Unit) }
        emitter.setCancellable(subscription::dispose)
    }

    private val api: AppApi by inject()
    private val engine: AgoraEngine by inject()
    private val postInteractor: PostInteractor by inject()

    /** The server side of the calls. */
    class Repository(val api: AppApi)

    val repository by lazy(LazyThreadSafetyMode.NONE) { Repository(api) }

    /** A joined group call: its [room] (the server's conference call) as last read, and the post it was joined from. */
    inner class Session(@Volatile var room: ConferenceCall, val postId: Long?) {
        val id: Long get() = room.id

        /** The user accounts in the call's channel now. */
        val participantIds: List<String> get() = engine.participants.toList()
    }

    @Volatile
    private var current: Session? = null

    /** The group call the user is in; reading it outside a call throws. */
    val session: Session
        get() = checkNotNull(current) { "Not in a group call" }

    val currentCall: Session
        get() = session

    /** The room as it streams now (its lock). */
    val streaming: ConferenceCall
        get() = session.room

    /**
     * Enters the call [conferenceId] as [userId]: the server lets the user in (a locked call only
     * its members), then the media engine joins the call's channel. [password] and [joinFrom] are
     * the caller's and change nothing here; [postId] is the call's post.
     */
    fun join(userId: Long, conferenceId: Long, password: String?, postId: Long?, joinFrom: Any?): Completable =
        api.startConferenceCall(conferenceId)
            .map { checkNotNull(it.conferenceCall) { "No call in the answer" } }
            .doOnSuccess { room ->
                engine.join(room.agoraChannel ?: "", room.agoraToken, userId)
                current = Session(room, postId)
                states.onNext(state.current())
            }
            .ignoreElement()
            .andThen(bgmRepository.refresh())

    /** Whether the user is in a group call, and the music the call plays. */
    data class CallStatus(val isInCall: Boolean, val bgmId: Long?)

    inner class State {
        fun current() = CallStatus(current != null, engine.bgmId)
    }

    val state = State()

    /** Each change of [state]: joining a call. */
    val states: BehaviorSubject<CallStatus> = BehaviorSubject.createDefault(CallStatus(false, null))

    val isBgmPlaying: Boolean
        get() = engine.isBgmPlaying

    /** The background-music tracks, as last read from the server when a call was joined. */
    class BgmRepository(private val api: AppApi) {
        @Volatile
        private var bgms: List<Bgm> = emptyList()

        fun findAll(): List<Bgm> = bgms

        fun refresh(): Completable = api.getBgms().doOnSuccess { bgms = it.bgm }.ignoreElement()
    }

    val bgmRepository by lazy(LazyThreadSafetyMode.NONE) { BgmRepository(api) }

    /** The player of the call's own sounds while one plays; the sound volume applies to it. */
    var mediaPlayer: MediaPlayer? = null

    /** Reads the room again from its post, so its lock and members are as the server has them. */
    fun refresh() {
        val session = current ?: return
        val postId = session.postId ?: return
        postInteractor.getPost(postId).subscribe({ post -> post.conferenceCall?.let { session.room = it } }, {})
    }
}
