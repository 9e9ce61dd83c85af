package cooldown

import io.reactivex.subjects.BehaviorSubject

/**
 * The "start hima now" button of the hima carousel and its cool-down: [subject] steps from Idle
 * to Started while the request runs, to Active for the cool-down's length once it succeeded, and
 * back to Idle; [startedAt] is when the cool-down began (epoch milliseconds).
 */
class CoolDown {

    sealed class State {
        object Idle : State()
        object Started : State()
        data class Active(val durationMillis: Long) : State()
    }

    val subject: BehaviorSubject<State> = BehaviorSubject.createDefault(State.Idle)

    var startedAt: Long = 0L
}
