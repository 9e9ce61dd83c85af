package feature

import jp.bralevio.android.core.CorePreferences

/**
 * What this build of the app offers, set where the app builds it (its DI module); the ID-card
 * check follows the server's setting in [corePreferences].
 */
class FeatureConfig(
    private val corePreferences: CorePreferences,
    val yayBannerEnabled: Boolean = false,
    val yayUnder18AlertEnabled: Boolean = false,
    val showRandomCallIcon: Boolean = true,
    val showPromotePostingFeatureBanner: Boolean = true,
    val genderSearchEnabled: Boolean = true,
    val typePostingToActivityLogEnabled: Boolean = true,
    val isDisplayBirthdayEnabled: Boolean = true,
    val isNotifyBirthdayEnabled: Boolean = true,
    private val giftEnabled: Boolean = true,
    private val groupCallCategoryEnabled: Boolean = true,
    private val offlinePostEnabled: Boolean = true,
    private val conversationLineEnabled: Boolean = true,
) : jp.bralevio.android.core.profile.GenderVisibilityPolicy {
    /** Status lines name the gender where the build offers the gender search. */
    override fun shouldShowGender(): Boolean = genderSearchEnabled

    val isYayAppBannerEnabled: Boolean get() = yayBannerEnabled
    val searchGenderEnabled: Boolean get() = genderSearchEnabled
    val isIdCardCheckEnabled: Boolean get() = corePreferences.idCardCheckRequired

    fun isGiftEnabled(): Boolean = giftEnabled
    fun isSendGiftAllowed(): Boolean = giftEnabled
    fun isGroupCallCategoryEnabled(): Boolean = groupCallCategoryEnabled
    fun isOfflinePostEnabled(): Boolean = offlinePostEnabled
    fun isConversationLineEnabled(): Boolean = conversationLineEnabled
}
