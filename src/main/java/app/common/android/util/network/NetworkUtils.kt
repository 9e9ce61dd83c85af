package app.common.android.util.network

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.URL

object NetworkUtils {
    /**
     * Downloads the file at url once and gives the measured speed in kilobits per second. Fails
     * when the file cannot be fetched.
     */
    fun checkConnectionSpeed(url: String): Single<Long> =
        Single.fromCallable {
            val start = System.nanoTime()
            val bytes = URL(url).openStream().use { it.readBytes().size }
            val millis = ((System.nanoTime() - start) / 1_000_000).coerceAtLeast(1)
            bytes * 8L / millis
        }.subscribeOn(Schedulers.io())
}
