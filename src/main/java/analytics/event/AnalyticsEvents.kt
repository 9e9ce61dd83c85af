package analytics.event

import tracking.AnalyticsEvent

/** The call screens' gift events. */
object AnalyticsEvents {
    fun giftButtonTapped(callType: String, screen: String) =
        AnalyticsEvent("gift_button_tapped", mapOf("call_type" to callType, "screen" to screen))

    /** After a call, every other member was followed already. */
    fun giftAfterCallNone() = AnalyticsEvent("gift_after_call_none")

    /** After a call, some other members were not followed. */
    fun giftAfterCallSome() = AnalyticsEvent("gift_after_call_some")
}
