/*
 * Read-only view of mixing state: stopped, or paused or playing at a stored position.
 */
package app.call.agora

interface AudioMixingControl {

    val mixingState: MixingState

    sealed class MixingState {
        object StoppedState : MixingState()

        class PausedState(val position: Long) : MixingState()

        class PlayingState(val position: Long) : MixingState()
    }
}
