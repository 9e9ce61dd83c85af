package interactor

import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.model.Interest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The user's interests as the timelines offer them: the banner that promotes them on the timeline. */
class InterestInteractor(private val corePreferences: CorePreferences) : KoinComponent {

    private val api: AppApi by inject()

    /** The interests that users can pick, as the server has them. */
    suspend fun getInterests(): List<Interest> = withContext(Dispatchers.IO) { api.getInterests().blockingGet().interests.orEmpty() }

    /** The user closed the banner; the timelines show it no more. */
    fun disableTimelineBanner() {
        corePreferences.needInterestsViewHeader = false
    }
}
