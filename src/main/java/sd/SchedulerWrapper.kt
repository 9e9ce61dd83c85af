package sd

import io.reactivex.Scheduler
import io.reactivex.Single

/** [request] delivering its result on [scheduler]. */
@Suppress("FunctionName")
fun <T> SchedulerWrapper(request: Single<T>, scheduler: Scheduler): Single<T> = request.observeOn(scheduler)
