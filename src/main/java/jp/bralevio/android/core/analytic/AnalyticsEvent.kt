/*
 * Builds named analytics events, each with a map of string parameters, through factory functions
 * on the companion object. The private constructor means events can only come from these
 * functions. Booleans are encoded as "1" or "0", and call durations as whole seconds. likeLabel is
 * the exception: it returns a bare event name string, not an event.
 */
package jp.bralevio.android.core.analytic

import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.model.ReportTopic

class AnalyticsEvent private constructor(
    val name: String,
    val params: Map<String, String>
) {
    companion object EventFactory {
        /**
         * true becomes "1" and false becomes "0", so notificationSetting(false) carries enabled=0.
         */
        private fun Boolean.toFlag() = if (this) "1" else "0"

        fun subscriptionSuccess(productId: String): AnalyticsEvent {
            return AnalyticsEvent("subscription_success", mapOf("product_id" to productId))
        }

        fun subscriptionFailed(productId: String): AnalyticsEvent {
            return AnalyticsEvent("subscription_failed", mapOf("product_id" to productId))
        }

        fun purchaseConsumableFailed(productId: String): AnalyticsEvent {
            return AnalyticsEvent("purchase_consumable_failed", mapOf("product_id" to productId))
        }
        fun purchaseConsumableSuccess(productId: String): AnalyticsEvent {
            return AnalyticsEvent("purchase_consumable_success", mapOf("product_id" to productId))
        }

        fun incomingCallsSetting(enabled: Boolean): AnalyticsEvent {
            return AnalyticsEvent("setting_allow_incoming_calls_change", mapOf("enabled" to enabled.toFlag()))
        }

        fun notificationSetting(enabled: Boolean): AnalyticsEvent {
            return AnalyticsEvent("setting_notification_change", mapOf("enabled" to enabled.toFlag()))
        }

        fun posterClick(fromPopup: Boolean): AnalyticsEvent {
            return AnalyticsEvent("poster_click", mapOf("from_popup" to fromPopup.toFlag()))
        }

        fun postClick(fromPopup: Boolean): AnalyticsEvent {
            return AnalyticsEvent("post_click", mapOf("from_popup" to fromPopup.toFlag()))
        }

        /**
         * The topic's analyticsKey is sent as the parameter value.
         */
        fun contactUsSent(reportTopic: ReportTopic): AnalyticsEvent {
            return AnalyticsEvent("setting_contact_us_sent",
                mapOf("contact_us_topic" to reportTopic.analyticsKey))
        }

        /**
         * Both delete-click functions share the event name chat_room_delete_click and differ only
         * in the method parameter, swipe or long_click.
         */
        fun chatRoomDeleteSwipe(): AnalyticsEvent {
            return AnalyticsEvent("chat_room_delete_click", mapOf("method" to "swipe"))
        }

        fun chatRoomDeleteLongClick(): AnalyticsEvent {
            return AnalyticsEvent("chat_room_delete_click", mapOf("method" to "long_click"))
        }

        /**
         * A null duration gives an event with no talk parameter. toSeconds truncates, so 90500 ms
         * becomes "90" and 999 ms becomes "0".
         */
        fun callEnd(talkMillis: Long?): AnalyticsEvent {
            return AnalyticsEvent(
                "call_end",
                if (talkMillis != null) {
                    mapOf("talk" to TimeUnit.MILLISECONDS.toSeconds(talkMillis).toString())
                } else {
                    mapOf()
                }
            )
        }

        /**
         * Returns only a name, with no parameters: true gives post_like and false gives
         * post_unlike.
         */
        fun likeLabel(like: Boolean): String {
            return when (like) {
                true -> "post_like"
                else -> "post_unlike"
            }
        }
    }
}
