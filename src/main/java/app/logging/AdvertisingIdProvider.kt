/*
 * Wraps the blocking advertising-id lookup in a Maybe that runs on subscription. It emits the id,
 * completes empty when ad tracking is limited and the callable returns null, or errors if the
 * lookup throws.
 */
package app.logging

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Maybe
import java.util.concurrent.Callable

object AdvertisingIdProvider {
    fun fetchAdvertisingId(context: Context): Maybe<String> {
        return Maybe.fromCallable<String>(AdvertisingIdCallable(context))
    }

    class AdvertisingIdCallable(private val context: Context) : Callable<String> {
        override fun call(): String? {
            val advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // 広告トラッキングが制限されている場合はnull
            return when {
                advertisingInfo.isLimitAdTrackingEnabled -> null
                else -> advertisingInfo.id
            }
        }

    }
}
