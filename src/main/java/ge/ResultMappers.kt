package ge

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Where the view models' requests run. */
object ResultMappers {
    val IO: Scheduler get() = Schedulers.io()
}
