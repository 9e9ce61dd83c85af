/*
 * Copies the body of a URL into an output stream over HttpURLConnection, and times such a copy
 * into memory to estimate download speed. downloadUrl does the blocking work inside a Completable
 * on the IO scheduler. measureDownloadSpeed gives it a byte buffer and turns the buffer's size and
 * the elapsed time into a rate once the copy finishes. Errors from the speed measurement are
 * logged before they reach the subscriber.
 */
package app.media.image

import app.logging.logD
import app.logging.logE
import app.util.date.DateHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import kotlin.math.roundToLong

object UrlDownloader {
    fun measureDownloadSpeed(url: String): Single<Long> {
        // Deferring starts the clock and creates a fresh buffer at each subscription.
        return Single.defer<Long> {
        val startTime = DateHelper.currentTimeMillis()
        val byteStream = ByteArrayOutputStream()
        downloadUrl(url, byteStream)
            .subscribeOn(Schedulers.io())
            .toSingle(Callable {
                val fileSize = byteStream.size() / 1_000
                val takenTime = (DateHelper.currentTimeMillis() - startTime).coerceAtLeast(1)
                // Integer division gives whole kilobytes, and the elapsed time is at least 1 ms.
                // Example: 250,000 bytes in 500 ms gives 250 / 500 * 1000 = 500 kilobytes per
                // second.
                val recentSpeedKb = ((fileSize.toDouble() / takenTime) * 1_000).roundToLong()
                UrlDownloader.logD { "fileSize=$fileSize kb takenTime=$takenTime millis" }
                return@Callable recentSpeedKb
            })
        }
            .doOnError(ErrorLogger)
    }

    fun downloadUrl(url: String, outputStream: OutputStream): Completable {
        return Completable.fromAction {
            var connection: HttpURLConnection? = null
            try {
                val u = URL(url)
                connection = u.openConnection() as HttpURLConnection
                connection.connect()

                val code = connection.responseCode
                if (code != HttpURLConnection.HTTP_OK) { // 200
                    throw IOException("Server returned HTTP $code ${connection.responseMessage}")
                }

                val inputStream = connection.inputStream
                inputStream.use { input ->
                    outputStream.use { output ->
                        input.copyTo(output)
                    }
                }
            } finally {
                connection?.disconnect()
            }
        }.subscribeOn(Schedulers.io())
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            UrlDownloader.logE { "error $t" }
        }
    }
}
