package jp.bralevio.android.core.ads

import android.net.Uri
import jp.bralevio.android.core.AppConfig
import org.koin.core.context.GlobalContext

/** The ads' content mapping: the timelines' placements under the names the timelines give them. */
object AdsContent {
    object Placement {
        val DEFAULT_TIMELINE = AdPlacement.DEFAULT_TIMELINE
        val CONVERSATION_TIMELINE = AdPlacement.CONVERSATION_TIMELINE
        val CALL_TIMELINE = AdPlacement.CALL_TIMELINE
    }
}

/**
 * The page that an ad in [placement] is chosen for (AdMob's content URL): the app's site with the
 * viewer's id, when given, and the ids of the content around the ad.
 */
fun AdsManager.getContentUrl(placement: AdPlacement, userId: String? = null, vararg parameters: Pair<String, String>): String {
    val query = (listOfNotNull(userId?.let { "user_id" to it }) + parameters)
        .joinToString("&") { (key, value) -> Uri.encode(key) + "=" + Uri.encode(value) }
    val site = GlobalContext.get().get<AppConfig>().appSharingUrl
    return site + "ads/" + placement.name.lowercase() + if (query.isEmpty()) "" else "?$query"
}
