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
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.agora.CallEndReason
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The user's own call as the view-model generation's screens see it, over the [CallManager] that
 * runs calls. A call that starts ringing, is placed or joined interrupts video playback.
 */
class MyCall(private val callManager: CallManager) : KoinComponent {

    /**
     * Joins the one-to-one call [conferenceId] with [opponentId] through the call engine: the
     * caller [userId] starts it, the opponent ([userId] is [opponentId]) answers it. The call is
     * then the [session], hosted by its caller.
     */
    fun joinConference(userId: Long, conferenceId: Long, opponentId: Long): Completable =
        (if (userId == opponentId) callManager.startIncomingCall(conferenceId, opponentId)
        else callManager.startOutgoingCall(conferenceId, opponentId))
            .doOnComplete {
                val room = ConferenceCall().apply { id = conferenceId; callType = callManager.activeConference?.callType }
                current = Session(room, null, userId, userInteractor.requireCurrentUser().id, engine, callManager).also(sessions::onNext)
            }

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
    private val userInteractor: interactor.UserInteractor by inject()

    /** The server side of the calls. */
    class Repository(val api: AppApi)

    val repository by lazy(LazyThreadSafetyMode.NONE) { Repository(api) }

    /**
     * A joined call, as the call screens read it: its [room] (the server's conference call)
     * as last read, the post it was joined from, its host [hostId] and the user [myUserId]; the
     * members are those in the media channel, or in the one-to-one call that [oneToOne] runs (null
     * in a group call) the user and, once connected, the other side. The screens name it
     * Conference, CallSession and Session.
     */
    class Session(@Volatile var room: ConferenceCall, val postId: Long?, val hostId: Long, myUserId: Long, private val engine: AgoraEngine, val oneToOne: CallManager? = null) {
        val id: Long get() = room.id

        /** The user accounts in the call's channel now. */
        val participantIds: List<String> get() = oneToOne?.run {
            listOfNotNull(myId, activeConference?.takeIf { state == CallManager.CallState.CONNECTED }?.userId?.toString())
        } ?: engine.participants.toList()

        enum class MediaKind { Audio, Video }

        /** What a member sends: [signals] (the same as [publishedKinds]); [hasVideo] when a camera is among them. */
        class UserState(val signals: Set<MediaKind>) {
            val publishedKinds: Set<MediaKind> get() = signals
            val hasVideo: Boolean get() = MediaKind.Video in signals
            val mediaTypes: Set<MediaKind> get() = signals
        }

        val myId: String = myUserId.toString()
        val ownerId: String get() = hostId.toString()
        val isHost: Boolean get() = myId == ownerId
        private val startedAt = System.currentTimeMillis()

        /** Set when the call ends: the user left, or the host put the user out. */
        @Volatile var isEnded = false
            internal set
        @Volatile var endedAt = 0L
            internal set
        /** Why the call ended when the user did not hang up; null otherwise. */
        @Volatile var endReason: CallEndReason? = null
            internal set

        /** Members who asked the host to lift a mute, and what for. */
        internal val liftMuteRequests = java.util.concurrent.ConcurrentHashMap<String, Set<MediaKind>>()
        /** What each member does not send (the host's mutes as the channel reports them). */
        internal val muted = java.util.concurrent.ConcurrentHashMap<String, Set<MediaKind>>()

        val userIds: List<String> get() = participantIds
        val publishedUserIds: List<String> get() = participantIds
        val isConnected: Boolean get() = !isEnded
        val isJoined: Boolean get() = !isEnded
        val isPublisherListVisible: Boolean get() = !isEnded
        val isVideoEnabled: Boolean get() = room.isVideo
        /** A voice room where only some speak; the group calls here let everyone speak. */
        val isMuteMode: Boolean get() = false
        val isListenMode: Boolean get() = false
        val durationMillis: Long get() = (if (isEnded) endedAt else System.currentTimeMillis()) - startedAt

        fun duration(): Long = durationMillis
        fun userIds(): List<String> = participantIds
        fun activeUserIds(): Set<String> = participantIds.toSet()
        fun callId(): Long = id
        fun ownerId(): String = ownerId
        fun hasOwnerRights(): Boolean = isHost
        fun isVideoCall(): Boolean = room.isVideo
        fun isActive(): Boolean = !isEnded

        fun userState(userId: String): UserState =
            UserState((if (room.isVideo) MediaKind.values().toSet() else setOf(MediaKind.Audio)) - muted[userId].orEmpty())

        fun participant(userId: String): UserState = userState(userId)

        fun isVideo(): Boolean = room.isVideo

        /** The user is in the channel; the other side of a two-member call is in it too. */
        fun isLocalUserJoined(): Boolean = !isEnded
        fun isRemoteUserJoined(): Boolean = !isEnded && participantIds.any { it != myId }

        /** The other side of a one-to-one call, as its screens name it. */
        val isOpponentConnected: Boolean get() = isRemoteUserJoined()

        fun opponentUserId(): String? = participantIds.firstOrNull { it != myId }

        /** The first member waiting for the host to lift a mute, with what they asked for. */
        fun pendingLiftMute(): Pair<String, Collection<MediaKind>>? =
            liftMuteRequests.entries.firstOrNull()?.let { it.key to it.value }
    }

    @Volatile
    private var current: Session? = null

    /** The call the user is in now; [current] stays after it ends, for the screen that closes. */
    private val active: Session? get() = current?.takeUnless { it.isEnded }

    /** The call the user is in, or last was in (ended then); reading it before any call throws. */
    val session: Session
        get() = checkNotNull(current) { "Not in a call" }

    val currentCall: Session
        get() = session

    fun currentCall(): Session = session

    fun conference(): Session = session

    /** The call the user is in or was last in; before any call, an ended one with no room. */
    fun currentSessionState(): Session = current ?: idle

    private val idle by lazy(LazyThreadSafetyMode.NONE) { Session(ConferenceCall(), null, 0, 0, engine).apply { isEnded = true } }

    /** The session each time it changes: joined, members or mutes changed, ended. */
    private val sessions: io.reactivex.subjects.BehaviorSubject<Session> = io.reactivex.subjects.BehaviorSubject.create()

    fun sessionChanges(): io.reactivex.Observable<Session> = sessions

    fun conferenceUpdates(): io.reactivex.Observable<Session> = sessions

    fun sessionStateChanges(): io.reactivex.Observable<Session> = sessions

    /** What happens in the call that the screen tells the user about. */
    sealed class Event {
        object Ignored : Event()
        object BadSignal : Event()
        object MutedSpeaking : Event()
        class MuteByOwner(val kind: Session.MediaKind) : Event()
        class VolumeChanged(val userId: String, val volumeUnitRatio: Float) : Event()
        class GiftReceived(val senderId: String, val giftId: Long, val idGift: Long) : Event()
    }

    private val eventSubject = io.reactivex.subjects.PublishSubject.create<Event>()

    fun events(): io.reactivex.Observable<Event> = eventSubject

    init {
        engine.signals.subscribe { signal ->
            val session = active ?: return@subscribe
            when (signal) {
                AgoraEngine.Signal.MembersChanged -> sessions.onNext(session)
                AgoraEngine.Signal.BadSignal -> eventSubject.onNext(Event.BadSignal)
                is AgoraEngine.Signal.Volume -> eventSubject.onNext(Event.VolumeChanged(signal.userId, signal.ratio))
                AgoraEngine.Signal.Left -> if (session.oneToOne != null) callManager.leaveCall() else end(session, null)
                is AgoraEngine.Signal.Message -> onMessage(session, signal.userId, signal.text)
            }
        }
        // A one-to-one call changes with the call manager's state, and ends when it is idle again.
        callManager.stateSubject.subscribe { callState ->
            val session = active?.takeIf { it.oneToOne != null } ?: return@subscribe
            if (callState == CallManager.CallState.IDLE) end(session, null) else sessions.onNext(session)
        }
    }

    /** A message in the channel: the host's mutes and kicks of this user, the others' mutes and requests to speak. */
    private fun onMessage(session: Session, from: String, text: String) {
        val (action, target) = text.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val fromHost = from == session.ownerId
        val kind = if (action.contains("Video")) Session.MediaKind.Video else Session.MediaKind.Audio
        when {
            action == AgoraEngine.KICK && fromHost && target == session.myId -> engine.leave()
            (action == AgoraEngine.MUTE_AUDIO || action == AgoraEngine.MUTE_VIDEO) && fromHost -> {
                session.muted[target] = session.muted[target].orEmpty() + kind
                if (target == session.myId) {
                    if (kind == Session.MediaKind.Audio) engine.setAudioMutedBy(engine.audioMutedBy() + AgoraEngine.Role.Owner)
                    else engine.setVideoMutedBy(engine.videoMutedBy() + AgoraEngine.Role.Owner)
                    eventSubject.onNext(Event.MuteByOwner(kind))
                }
            }
            (action == AgoraEngine.LIFT_AUDIO_MUTE || action == AgoraEngine.LIFT_VIDEO_MUTE) && fromHost -> {
                session.muted[target] = session.muted[target].orEmpty() - kind
                if (target == session.myId) {
                    if (kind == Session.MediaKind.Audio) engine.setAudioMutedBy(engine.audioMutedBy() - AgoraEngine.Role.Owner)
                    else engine.setVideoMutedBy(engine.videoMutedBy() - AgoraEngine.Role.Owner)
                }
            }
            (action == AgoraEngine.REQUEST_LIFT_AUDIO_MUTE || action == AgoraEngine.REQUEST_LIFT_VIDEO_MUTE) && session.isHost ->
                session.liftMuteRequests[from] = session.liftMuteRequests[from].orEmpty() + kind
            else -> return
        }
        sessions.onNext(session)
    }

    /** The host grants a member's request: the mute of [kind] is lifted and the request is done. */
    fun liftMute(userId: String, kind: Session.MediaKind) {
        val session = active ?: return
        session.liftMuteRequests.remove(userId)
        engine.send("${if (kind == Session.MediaKind.Audio) AgoraEngine.LIFT_AUDIO_MUTE else AgoraEngine.LIFT_VIDEO_MUTE} $userId")
        session.muted[userId] = session.muted[userId].orEmpty() - kind
        sessions.onNext(session)
    }

    /**
     * The call ends: the server lets the user out (out of a one-to-one call, the call manager did),
     * the session ends with [reason] (null when the user left).
     */
    private fun end(session: Session, reason: CallEndReason?) {
        if (session.isEnded) return
        session.endReason = reason
        session.endedAt = System.currentTimeMillis()
        session.isEnded = true
        if (session.oneToOne == null) api.finishConferenceCall(session.id).onErrorComplete().subscribe()
        if (matchCallId == session.id) {
            matchCallId = null
            pendingMatchCallThankYou = isFeedbackEnabled
            pendingOpponentUser = opponent
            isFeedbackEnabled = true
            matchCallEndSignal.signaled = true
            matchCallEndedEvents.onNext(Unit)
        }
        states.onNext(state.current())
        sessions.onNext(session)
    }

    /** The members' profiles, as read so far. */
    private val users = java.util.concurrent.ConcurrentHashMap<String, User>()

    fun findUser(userId: String): User? = users[userId]

    fun getUser(userId: String): User? = findUser(userId)

    /** Reads the member [userId] when not read yet. */
    fun missingUserFlow(userId: String): io.reactivex.Single<User> =
        users[userId]?.let { io.reactivex.Single.just(it) }
            ?: userInteractor.getUser(userId.toLong()).doOnSuccess { users[userId] = it }

    /** The room's settings as last read (its lock). */
    val callSetting: ConferenceCall
        get() = session.room

    /** The room as it streams now (its lock). */
    val streaming: ConferenceCall
        get() = session.room

    /**
     * Enters the call [conferenceId], hosted by [ownerId], as the signed-in user: the server lets
     * the user in (a locked call only its members), then the media engine joins the call's channel.
     * [password] and [joinFrom] are the caller's and change nothing here; [postId] is the call's post.
     */
    fun join(ownerId: Long, conferenceId: Long, password: String?, postId: Long?, joinFrom: Any?): Completable =
        api.startConferenceCall(conferenceId)
            .map { checkNotNull(it.conferenceCall) { "No call in the answer" } }
            .doOnSuccess { room ->
                val me = userInteractor.requireCurrentUser()
                engine.join(room.agoraChannel ?: "", room.agoraToken, me.id, room.isVideo)
                users[me.id.toString()] = me
                current = Session(room, postId, ownerId, me.id, engine).also(sessions::onNext)
                states.onNext(state.current())
            }
            .ignoreElement()
            .andThen(bgmRepository.refresh().onErrorComplete())
            .doOnTerminate { onJoinCallResult.onNext(Unit) }

    /** Enters the match call [conferenceId] found for the user [userId]: the match's room, joined as a group call of two. */
    fun joinCall(userId: Long, conferenceId: Long, isMatchCall: Boolean): Completable =
        join(userId, conferenceId, null, null, null).doOnComplete { matchCallId = if (isMatchCall) conferenceId else null }

    /** The room of the match call the user is in, null in other calls. */
    @Volatile
    private var matchCallId: Long? = null

    /** A match call ended: its partner is to be thanked unless feedback was turned off (a block or a report). */
    @Volatile
    var pendingMatchCallThankYou = false
    @Volatile
    var pendingOpponentUser: User? = null

    /** Set once a match call has ended; the thank-you follows only such ends. */
    class EndSignal {
        @Volatile
        var signaled = false
    }

    val matchCallEndSignal = EndSignal()

    /** Emits each time a match call ends. */
    val matchCallEndedEvents: io.reactivex.subjects.PublishSubject<Unit> = io.reactivex.subjects.PublishSubject.create()

    /** The partner of the match call, set once a match is found. */
    @Volatile
    private var opponent: User? = null

    fun getOpponent(): User? = opponent

    fun setOpponent(user: User) {
        opponent = user
    }

    /** Whether the end of the match call asks for feedback; a block or a report turns it off. */
    @Volatile
    var isFeedbackEnabled = true
        private set

    fun setFeedbackEnabled(enabled: Boolean) {
        isFeedbackEnabled = enabled
    }

    /** Music may play into a call once the user is in one and tracks were read. */
    fun isBgmEnabled(): Boolean = active != null && bgmRepository.findAll().isNotEmpty()

    /** Emits when a join ends, joined or not. */
    val onJoinCallResult: io.reactivex.subjects.PublishSubject<Unit> = io.reactivex.subjects.PublishSubject.create()

    /** The call the user is in: [isActive] for a group call or a one-to-one call (ringing too); [callId] is the joined call's. */
    class CallState(val callId: Long?, val isActive: Boolean) {
        val isCalling: Boolean get() = isActive
    }

    val callState: CallState
        get() = CallState(active?.id, active != null || !callManager.canStartCall())

    /** [callState] each time a group call or a one-to-one call starts or ends. */
    fun callStates(): Observable<CallState> = Observable.create { emitter ->
        val group = states.subscribe { emitter.onNext(callState) }
        val single = callManager.stateSubject.subscribe { emitter.onNext(callState) }
        emitter.setCancellable { group.dispose(); single.dispose() }
    }

    /** Whether the user is in a call, and the music the call plays. */
    data class CallStatus(val isInCall: Boolean, val bgmId: Long?) {
        fun isReady(): Boolean = isInCall
    }

    fun callStatus(): CallStatus = state.current()

    inner class State {
        fun current() = CallStatus(active != null, engine.bgmId)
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
        val session = active ?: return
        val postId = session.postId ?: return
        postInteractor.getPost(postId).subscribe({ post -> post.conferenceCall?.let { session.room = it } }, {})
    }
}
