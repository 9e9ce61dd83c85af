package jp.bralevio.android.core.event

import de.greenrobot.event.EventBus
import io.reactivex.Observable

/**
 * The events of type [type] posted on the presenter generation's EventBus, for the view-model
 * generation's subscribers: registered while subscribed, shared by all of them.
 */
fun <T : Any> eventsOf(type: Class<T>): Observable<T> = Observable.create<T> { emitter ->
    val subscriber = EventSubscriber { if (type.isInstance(it)) emitter.onNext(type.cast(it)) }
    EventBus.getDefault().register(subscriber)
    emitter.setCancellable { EventBus.getDefault().unregister(subscriber) }
}.share()

/** Gets every event posted while it is registered. */
class EventSubscriber(private val onEventPosted: (Any) -> Unit) {
    fun onEvent(event: Any) = onEventPosted(event)
}
