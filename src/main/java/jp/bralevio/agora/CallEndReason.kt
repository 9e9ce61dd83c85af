package jp.bralevio.agora

/** Why a call ended other than by the user hanging up. */
sealed class CallEndReason {
    /** The call failed; [detail] says how. */
    class Failure(val detail: String) : CallEndReason()

    object Unknown : CallEndReason()
}
