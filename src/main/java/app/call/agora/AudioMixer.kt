/*
 * Tracks background-music mixing as a small state machine (stopped, playing, paused). When
 * enabled, it drives the RtcEngine's audio mixing to match. onBgmStateChange fires after each
 * state change so that listeners can read mixingState. With enabled false, startMixing and
 * stopMixing still update the state and fire the callback, but setPaused does nothing. With a null
 * engine, the engine calls are skipped but the state still changes.
 */
package app.call.agora

import io.agora.rtc.RtcEngine
import kotlin.properties.Delegates

/**
 * one mixing only
 */
class AudioMixer(
        private val rtcEngine: RtcEngine? = null,
        private val enabled: Boolean = false,
        private val onBgmStateChange: () -> Unit = NoOpCallback
) : AudioMixingControl {

    var state: AudioMixingControl.MixingState = AudioMixingControl.MixingState.StoppedState
        private set

    override val mixingState get() = state

    private var volumePercentage by Delegates.observable(50) { _, _, new ->
        check(new in 0..100) { "volumePercentage must be in 0..100" }
        rtcEngine?.adjustAudioMixingVolume(new)
    }

    fun setPaused(paused: Boolean) {
        val previousState = state
        // Pauses only from playing and resumes only from paused. Any other combination is ignored,
        // and the callback does not fire. The position carries over, so PlayingState(3000) becomes
        // PausedState(3000) and back.
        if (enabled && paused && previousState is AudioMixingControl.MixingState.PlayingState) {
            state = AudioMixingControl.MixingState.PausedState(previousState.position)
            rtcEngine?.pauseAudioMixing()
            onBgmStateChange()
        } else if (enabled && !paused && previousState is AudioMixingControl.MixingState.PausedState) {
            rtcEngine?.resumeAudioMixing()
            state = AudioMixingControl.MixingState.PlayingState(previousState.position)
            onBgmStateChange()
        }
    }

    fun startMixing(position: Long, url: String) {
        if (enabled) {
            rtcEngine?.stopAudioMixing()
            // Any current mixing is stopped first so only one track plays. position is kept only
            // in state and is not passed to the engine.
            rtcEngine?.startAudioMixing(url, false, false, -1)
        }
        state = AudioMixingControl.MixingState.PlayingState(position)
        onBgmStateChange()
    }

    fun stopMixing() {
        if (enabled) {
            rtcEngine?.stopAudioMixing()
        }
        state = AudioMixingControl.MixingState.StoppedState
        onBgmStateChange()
    }

    private object NoOpCallback : () -> Unit {
        override fun invoke() {}
    }
}
