/*
 * Holds the user settings reply: an optional Settings object made of notification switches plus a
 * VIP invisible footprint mode flag.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class AdditionalSettingsResponse(
    @field:SerializedName("setting") val settings: Settings? = null
) {
    /**
     * Every flag defaults to false, so a flag that is not supplied reads as off.
     */
    @Keep
    class Settings(
        val notificationLike: Boolean = false,
        val notificationReply: Boolean = false,
        val notificationFollow: Boolean = false,
        val notificationChat: Boolean = false,
        val notificationFollowRequest: Boolean = false,
        val notificationFollowAccept: Boolean = false,
        val notificationProfileScreenshot: Boolean = false,
        val notificationFootprint: Boolean = false,
        val notificationCallInvite: Boolean = false,
        val notificationDailySummary: Boolean = false,
        val vipInvisibleFootprintMode: Boolean = false,
        val notificationFollowingBirthdateOn: Boolean = false,
        val notificationBirthdayToFollowers: Boolean = false
    )
}
