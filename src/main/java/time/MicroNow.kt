package time

import clock.currentTimestamp

/** Now, in microseconds since the epoch, on the app's clock. */
fun microNow(): Long = currentTimestamp() * 1000
