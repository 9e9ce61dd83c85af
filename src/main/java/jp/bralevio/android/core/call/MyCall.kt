package jp.bralevio.android.core.call

import io.reactivex.rxjava3.core.Observable

/**
 * The user's own call as the view-model generation's screens see it, over the [CallManager] that
 * runs calls. A call that starts ringing, is placed or joined interrupts video playback.
 */
class MyCall(private val callManager: CallManager) {

    /** Emits each time the call leaves the idle state. */
    val playbackInterruptions: Observable<Unit> = Observable.create { emitter ->
        val subscription = callManager.stateSubject
            .distinctUntilChanged()
            .filter { it != CallManager.CallState.IDLE }
            .subscribe { emitter.onNext(Unit) }
        emitter.setCancellable(subscription::dispose)
    }
}
