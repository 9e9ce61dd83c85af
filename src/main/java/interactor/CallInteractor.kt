package interactor

import jp.bralevio.android.core.api.AppApi

/** The host's moderation of a group call on the server: a kicked member may come back, a banned one may not. */
class CallInteractor(private val api: AppApi) {
    fun kick(callId: Long, userId: Long) {
        api.kickFromCall(callId, userId).onErrorComplete().subscribe()
    }

    fun ban(callId: Long, userId: Long) {
        api.banFromCall(callId, userId).onErrorComplete().subscribe()
    }
}
