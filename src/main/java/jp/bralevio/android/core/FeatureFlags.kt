package jp.bralevio.android.core

import jp.bralevio.android.core.profile.GenderVisibilityPolicy

/**
 * Holds visibility switches for app features. Setters only assign the field. Nothing is notified,
 * so anything that already read a value will not see the change.
 */
class FeatureFlags(
    var showRating: Boolean,
    var showDebug: Boolean,
    var showBadge: Boolean,
    var showAds: Boolean,
    var showPromotion: Boolean,
    var showNotifications: Boolean,
    var showFeedback: Boolean,
    var showTutorial: Boolean,
    var showRecommendations: Boolean,
    var showBanner: Boolean,
    var showMatchCall: Boolean,
    var showTips: Boolean,
    var showHelp: Boolean,
    var showGender: Boolean = true
) : GenderVisibilityPolicy {
    /** User status lines name the gender while showGender is on. */
    override fun shouldShowGender(): Boolean = showGender
}
