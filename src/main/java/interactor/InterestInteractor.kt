package interactor

import jp.bralevio.android.core.CorePreferences

/** The user's interests as the timelines offer them: the banner that promotes them on the timeline. */
class InterestInteractor(private val corePreferences: CorePreferences) {

    /** The user closed the banner; the timelines show it no more. */
    fun disableTimelineBanner() {
        corePreferences.needInterestsViewHeader = false
    }
}
