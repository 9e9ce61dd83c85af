package jp.bralevio.android.core.matchcall2

import f.a.d0.f_2
import f.a.m
import f.a.o
import f.a.p
import f.a.w
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.error.AppError
import jp.bralevio.android.core.api.request.MatchCallRequest
import jp.bralevio.android.core.api.response.MatchCallResponse
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.user.UserRepository

class MatchCallRepository(private val api: AppApi,
                          private val userInteractor: UserRepository) {

    fun deleteMatchCall(id: Long): f.a.b {
        return api.deleteMatchCall(id)
    }

    /**
     * Throws if no user is signed in. A null gender falls back to NONE, which maps to NONE.
     */
    fun getMyGender(): Gender {
        val user = userInteractor.getCurrentUser()!!
        // MatchCallRequest は接続したい相手の性別を指定する必要がある
        // 例: 自分が男性なら female を指定する
        return oppositeGender(Gender.valueOf(user.gender ?: Gender.NONE.value))
    }

    fun watchMatchCall(id: Long): p<MatchCallResponse> {
        // Set once a response carries a conference call, which ends the polling.
        val found = AtomicBoolean(false)
        // Polls every 4 seconds for at most 30 seconds and stops after the first response with a
        // call. A flag is used because the stop check runs outside the polled stream.
        return p.J(4, TimeUnit.SECONDS)
                .b0(30, TimeUnit.SECONDS)
                .d0 { found.get() }
                .Z {
                    api
                            .getMatchCall(id)
                            .K()
                            .f(MatchCallErrorMapper )
                            .b {
                                // we are listening on api until we have call
                                if (it.conferenceCall != null) {
                                    found.set(true)
                                }
                            }
                }
    }

    fun requestMatchCall2(): w<MatchCallResponse> {
        // Deferred so the gender is read, and a missing user throws, only on subscription, not
        // when this is called.
        return w.g { api.requestMatchCall(createMatchRequest2()) }
    }

    private fun createMatchRequest2(): MatchCallRequest {
        return MatchCallRequest(getMyGender().value)
    }

    // 自分が求める性別を取得
    private fun oppositeGender(gender: Gender): Gender = when (gender) {
        Gender.MALE -> Gender.FEMALE
        Gender.FEMALE -> Gender.MALE
        else -> Gender.NONE
    }

    /**
     * Offline errors become an empty result so a single failed poll does not end the watch. Any
     * other error is passed on.
     */
    private object MatchCallErrorMapper : f_2<Throwable, o<out MatchCallResponse>> {
        override fun apply(throwable: Throwable): o<out MatchCallResponse> {
            return when (AppError.errorType(throwable, AppError.errorResponse(throwable)?.errorCode)) {
                AppError.Type.Offline -> m.c()
                else -> m.d(throwable)
            }
        }
    }
}
