package time

import clock.currentTimestamp

/** A moment, in milliseconds since the epoch. */
class Timestamp(val millis: Long) {
    companion object {
        /** Now, on the app's clock. */
        fun now(): Timestamp = Timestamp(currentTimestamp())
    }
}
