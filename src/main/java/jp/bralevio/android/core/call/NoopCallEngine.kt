/*
 * Serves as the call engine when no real engine is selected. Init completes immediately, accept
 * and leave do nothing, and the speaker and mute fields just hold what is set.
 */
package jp.bralevio.android.core.call

import app.call.agora.AudioEngine
import app.call.agora.AudioMixingControl

import io.reactivex.Completable

/**
 * No-op call engine to avoid nullability.
 */
class NoopCallEngine : AudioEngine {

    init {
        NoopAudioMixingControl()
        emptySet<Any>()
    }

    private class NoopAudioMixingControl : AudioMixingControl {
        override val mixingState = AudioMixingControl.MixingState.StoppedState
    }

    /**
     * Completes at once and ignores every argument, so chained steps run immediately.
     */
    override fun init(
        isGroup: Boolean,
        agc: Boolean,
        ns: Boolean,
        ownerId: Long,
        serverUrl: String,
        channel: String,
        token: String
    ): Completable = Completable.complete()

    override fun accept() {
    }

    override var isSpeakerOn = false
    override var microphoneMuters = emptySet<AudioEngine.MuterRole>()
    override fun leave() {
    }
}
