package interactor

import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.model.Interest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The user's interests as the timelines offer them: the banner that promotes them on the timeline. */
class InterestInteractor(private val corePreferences: CorePreferences, private val api: AppApi) {

    /** The interests that users can pick, as the server has them. */
    suspend fun getInterests(): List<Interest> = withContext(Dispatchers.IO) { api.getInterests().blockingGet().interests.orEmpty() }

    /** Every interest that a profile can choose, from the server. */
    suspend fun fetchInterests(): List<Interest> = getInterests()

    /** The user closed the banner; the timelines show it no more. */
    fun disableTimelineBanner() {
        corePreferences.needInterestsViewHeader = false
    }
}
