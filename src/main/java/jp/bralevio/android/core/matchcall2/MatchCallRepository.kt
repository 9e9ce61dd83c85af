/*
 * Wraps the match-call endpoints: it requests a call for the gender opposite to the current
 * user's, polls for the resulting call and deletes a call. watchMatchCall polls the API every 4
 * seconds for up to 30 seconds and ends at the first response that carries a conferenceCall.
 * Offline errors skip a poll, while any other error ends the stream. requestMatchCall builds its
 * request only on subscription, so it reads the current user at that moment.
 */
package jp.bralevio.android.core.matchcall2

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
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

    fun deleteMatchCall(id: Long): Completable {
        return api.deleteMatchCall(id)
    }

    fun getMyGender(): Gender {
        // Throws if no user is signed in; a null gender becomes NONE, and oppositeGender maps that
        // to NONE as well.
        val user = userInteractor.currentUser!!
        // MatchCallRequest は接続したい相手の性別を指定する必要がある
        // 例: 自分が男性なら female を指定する
        return oppositeGender(Gender.valueOf(user.gender ?: Gender.NONE.value))
    }

    fun watchMatchCall(id: Long): Observable<MatchCallResponse> {
        // Set by a response that carries a call, which makes the upstream ticks stop.
        val found = AtomicBoolean(false)
        // Ticks come at 4, 8, …, 28 seconds, so there are at most seven requests; if none returns
        // a call, the stream completes without one.
        return Observable.interval(4, TimeUnit.SECONDS)
                .take(30, TimeUnit.SECONDS)
                .takeUntil { found.get() }
                .flatMapMaybe {
                    // flatMapMaybe runs the requests concurrently, so a slow response can arrive
                    // after a later one.
                    api
                            .getMatchCall(id)
                            .toMaybe()
                            .onErrorResumeNext(MatchCallErrorMapper )
                            .doOnSuccess {
                                // we are listening on api until we have call
                                if (it.conferenceCall != null) {
                                    found.set(true)
                                }
                            }
                }
                .takeUntil { it.conferenceCall != null }
    }

    fun requestMatchCall(): Single<MatchCallResponse> {
        // Deferred so that a missing user's exception reaches subscribers as an error of the
        // Single rather than being thrown to the caller.
        return Single.defer { api.requestMatchCall(createMatchRequest()) }
    }

    private fun createMatchRequest(): MatchCallRequest {
        return MatchCallRequest(getMyGender().value)
    }

    // 自分が求める性別を取得
    private fun oppositeGender(gender: Gender): Gender = when (gender) {
        Gender.MALE -> Gender.FEMALE
        Gender.FEMALE -> Gender.MALE
        else -> Gender.NONE
    }

    private object MatchCallErrorMapper : Function<Throwable, MaybeSource<out MatchCallResponse>> {
        override fun apply(throwable: Throwable): MaybeSource<out MatchCallResponse> {
            // Offline errors become an empty Maybe, so that tick emits nothing and polling goes
            // on; every other type is passed on and ends the watch.
            return when (AppError.errorType(throwable, AppError.errorResponse(throwable)?.errorCode)) {
                AppError.Type.Offline -> Maybe.empty()
                else -> Maybe.error(throwable)
            }
        }
    }
}
