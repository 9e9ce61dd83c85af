package feature

import android.content.SharedPreferences
import jp.bralevio.android.core.CorePreferences

/**
 * Switches for features that are rolled out step by step. Each toggle keeps its state in
 * [preferences] under its name (the developer screen flips them) and is off until switched on;
 * the ID-card and phone-number checks follow the server's settings in [corePreferences].
 */
class FeatureToggle(
    private val preferences: SharedPreferences,
    private val corePreferences: CorePreferences,
) {

    /** One rollout switch. */
    inner class Toggle(val name: String, private val default: Boolean = false) {

        val isEnabled: Boolean
            get() = preferences.getBoolean(name, default)

        @JvmName("isEnabledNow")
        fun isEnabled(): Boolean = isEnabled

        fun set(enabled: Boolean) {
            preferences.edit().putBoolean(name, enabled).apply()
        }
    }

    val toggles: List<Toggle> get() = listOf(
        userInterests, contentMapping, contentMappingConversationTimeline, interestTimeline, sendGift,
        enableYoutubePost, giftAfterMatchCall, termsOfUseTracking,
    )

    private val userInterests = Toggle("user_interests")
    private val contentMapping = Toggle("content_mapping")
    val contentMappingConversationTimeline = Toggle("content_mapping_conversation_timeline")
    private val interestTimeline = Toggle("interest_timeline")
    private val sendGift = Toggle("send_gift")
    val enableYoutubePost = Toggle("youtube_post")
    val giftAfterMatchCall = Toggle("gift_after_match_call")
    private val termsOfUseTracking = Toggle("terms_of_use_tracking")

    fun userInterests() = userInterests
    fun userInterestsToggle() = userInterests
    fun userInterestsStatus() = userInterests
    fun contentMapping() = contentMapping
    fun interestTimeline() = interestTimeline
    fun sendGift() = sendGift
    fun sendGiftToggle() = sendGift
    fun isSendGiftToggleOn(): Boolean = sendGift.isEnabled
    fun isTermsOfUseTrackingEnabled(): Boolean = termsOfUseTracking.isEnabled

    /** Whether the server asks users to check their ID card at all. */
    fun isIdCardCheckEnabled(): Boolean = corePreferences.idCardCheckRequired
    fun isIdCardCheckAvailable(): Boolean = corePreferences.idCardCheckRequired
    fun requireIdCardCheck(): Boolean = corePreferences.isIdCardCheckForced
    fun isPNCheckEnabled(): Boolean = corePreferences.phoneNumberCheckRequired
}
