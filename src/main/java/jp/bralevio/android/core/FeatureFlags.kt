package jp.bralevio.android.core

/**
 * Holds visibility switches for app features. Debug, promotion, tutorial, banner, match call and
 * tips have no setter, so they keep their constructor values for the object's lifetime. The other
 * flags can be changed afterwards.
 */
class FeatureFlags(
    private var showRating: Boolean,
    private var showDebug: Boolean,
    private var showBadge: Boolean,
    private var showAds: Boolean,
    private var showPromotion: Boolean,
    private var showNotifications: Boolean,
    private var showFeedback: Boolean,
    private var showTutorial: Boolean,
    private var showRecommendations: Boolean,
    private var showBanner: Boolean,
    private var showMatchCall: Boolean,
    private var showTips: Boolean,
    private var showHelp: Boolean
) {
    fun getShowRating(): Boolean = showRating
    fun getShowDebug(): Boolean = showDebug
    fun getShowBadge(): Boolean = showBadge
    fun getShowAds(): Boolean = showAds
    fun getShowPromotion(): Boolean = showPromotion
    fun getShowNotifications(): Boolean = showNotifications
    fun getShowFeedback(): Boolean = showFeedback
    fun getShowTutorial(): Boolean = showTutorial
    fun getShowRecommendations(): Boolean = showRecommendations
    fun getShowBanner(): Boolean = showBanner
    fun getShowMatchCall(): Boolean = showMatchCall
    fun getShowTips(): Boolean = showTips
    fun getShowHelp(): Boolean = showHelp

    /**
     * Setters only assign the field. Nothing is notified, so anything that already read a value
     * will not see the change.
     */
    fun setShowRating(showRating: Boolean) {
        this.showRating = showRating
    }

    fun setShowRecommendations(showRecommendations: Boolean) {
        this.showRecommendations = showRecommendations
    }

    fun setShowBadge(showBadge: Boolean) {
        this.showBadge = showBadge
    }

    fun setShowAds(showAds: Boolean) {
        this.showAds = showAds
    }

    fun setShowHelp(showHelp: Boolean) {
        this.showHelp = showHelp
    }

    fun setShowNotifications(showNotifications: Boolean) {
        this.showNotifications = showNotifications
    }

    fun setShowFeedback(showFeedback: Boolean) {
        this.showFeedback = showFeedback
    }
}
