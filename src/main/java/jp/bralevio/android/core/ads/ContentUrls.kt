package jp.bralevio.android.core.ads

import jp.bralevio.android.core.AppConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.core.context.GlobalContext

/** How many rows apart a list's banner slots repeat after the first; 0: one banner per list. */
val AdsManager.adsSlotFrequency: Int get() = 0

/**
 * The page an ad at [placement] sits beside, for AdMob's content mapping: the server's URL of the placement with the
 * profile's [userId] and the nearby content's [parameters].
 */
fun AdsManager.getAdsForContentUrl(placement: AdPlacement, userId: String?, vararg parameters: Pair<String, String>): String =
    GlobalContext.get().get<AppConfig>().baseUrl.toHttpUrl().newBuilder()
        .addPathSegments("ads/" + placement.name.lowercase())
        .apply {
            userId?.let { addQueryParameter("user_id", it) }
            parameters.forEach { (key, value) -> addQueryParameter(key, value) }
        }
        .build().toString()
