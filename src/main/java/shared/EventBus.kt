package shared

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The view-model generation's app-wide event bus: what one view model posts, the others that
 * observe get (FollowViewModel's follow updates reach the user lists).
 */
class EventBus {

    private val events = PublishSubject.create<Any>()

    fun post(event: Any) = events.onNext(event)

    fun observe(): Observable<Any> = events
}
