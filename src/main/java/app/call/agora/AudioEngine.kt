/*
 * Defines the contract for a call's audio engine and for the listener it reports to. init returns
 * a Completable that sets the engine up for one call from the given ids, app ids and channel name.
 * leave and accept then act on that call. EngineListener carries connection, membership, mute,
 * volume, speaker, video, message and lock events. Only onLockChanged has a default empty body, so
 * implementers may leave it out.
 */
package app.call.agora

import io.reactivex.Completable

interface AudioEngine {

    enum class MuterRole {
        Me, Owner
    }

    enum class VoiceChanger {
        Off, OldMan, BabyBoy, BabyGirl, Ethereal, Zhubajie
    }

    var isSpeakerOn: Boolean

    /**
     * Holds who has muted the microphone. It can hold Me, Owner, both or neither.
     */
    var microphoneMuters: Set<MuterRole>

    /**
     * audioOnly, showVideo and renderingLocal choose the media setup, and the returned Completable
     * reports whether setup succeeded.
     */
    fun init(
            audioOnly: Boolean,
            showVideo: Boolean,
            renderingLocal: Boolean,
            callId: Long,
            agoraAppId: String,
            rtmAppId: String,
            channel: String
    ): Completable

    fun leave()

    fun accept()

    interface EngineListener {
        fun getLocalUserId(): Long
        fun onError(message: String)
        fun onConnected()
        fun onDisconnected()
        fun onRejoined()

        fun onEngineReady()

        fun onMessageReceived(userId: Long, data: String)

        fun onMuteAllChanged(enabled: Boolean)

        fun onUserMicMuted(uid: Long, muted: Boolean)
        fun onVolumeChanged(userId: Long, volume: Float)
        fun onSpeakerChanged(enabled: Boolean)

        fun onUserJoined(userId: Long)
        fun onUserLeft(userId: Long)
        fun onUserBanned(userId: Long)

        fun onUserSpeaking(userId: Long)

        fun onChannelLeft()

        fun onUserVideoEnabled(userId: Long, enabled: Boolean)

        /**
         * The room owner locked or unlocked the call.
         */
        fun onLockChanged(locked: Boolean) {}
    }
}
