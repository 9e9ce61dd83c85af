/*
 * Decides whether the current user must pass an ID-card check before posting. It works from
 * server-set flags in preferences, the user's verification state and the account's age. Every call
 * reads preferences, the data store and the current user afresh, and nothing is cached. Callers
 * need a signed-in user, because shouldBlockPosting and shouldPromptIdCard dereference the current
 * user with !! once their first conditions pass.
 */
package jp.bralevio.android.core.user

import app.util.date.DateHelper
import io.realm.RealmObject
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.FeatureFlags
import jp.bralevio.android.core.api.response.IdCardCheckRequestStatus
import jp.bralevio.android.core.storage.DataStore

class IdCardCheckPolicy(private val appConfig: AppConfig, private val featureConfig: FeatureFlags,
                        private val corePreferences: CorePreferences, private val dataStore: DataStore<in RealmObject>, private val userInteractor: UserRepository) {

    private val requestStatus: IdCardCheckRequestStatus
        get() = IdCardCheckRequestStatus.fromValue(corePreferences.idCardCheckStatus)

    /**
     * True once a day has passed since the last submit time, as judged by DateHelper.hasElapsed.
     */
    fun isCheckDue(): Boolean {
        return DateHelper.hasElapsed(corePreferences.lastIdCardCheckSubmitTime, TimeUnit.DAYS.toMillis(1))
    }

    fun isCheckInProgress(): Boolean {
        val requestStatus = requestStatus
        return requestStatus == IdCardCheckRequestStatus.CHECKING || requestStatus == IdCardCheckRequestStatus.ALREADY_CHECKING
    }

    /**
     * Blocks only when the user is unverified, the blocker view is enabled and no first request is
     * pending. Then the data store must report a message for userId and the current user, and any
     * one of required, forced, or an account past its free period is enough.
     */
    fun shouldBlockPosting(userId: Long) = if (isIdCardRequired() &&
            corePreferences.idCardCheckRequiredBlockerViewEnabled && !isRequestPending()) {
        dataStore.hasMessageFromUser(userId, userInteractor.currentUser!!.id) &&
                (corePreferences.idCardCheckRequired || corePreferences.isIdCardCheckForced || !isNewAccount(userInteractor.currentUser!!.createdAt))
    } else {
        false
    }

    /** The chat screen's names for [shouldBlockPosting] in the room [roomId] and [isCheckInProgress]. */
    fun isRequired(roomId: Long) = shouldBlockPosting(roomId)
    fun isChecking() = isCheckInProgress()

    fun shouldPromptIdCard() = isIdCardRequired() &&
            corePreferences.idCardCheckRequiredForPostingInTimeline && !isRequestPending() && !isNewAccount(userInteractor.currentUser!!.createdAt)

    /**
     * Pending means exactly one submission so far while the status is still CHECKING or
     * ALREADY_CHECKING.
     */
    private fun isRequestPending() = corePreferences.idCardCheckSubmittedCount == 1L && isCheckInProgress()

    /**
     * The time is in seconds. With idCheckFreeDays 7, an account created 3 days ago is new and one
     * created 8 days ago is not. A creation time in the future is never new.
     */
    private fun isNewAccount(time: Long): Boolean {
        val idCheckFreeDays = TimeUnit.DAYS.toMillis(appConfig.idCheckFreeDays.toLong())
        val createdAt = TimeUnit.SECONDS.toMillis(time)
        val now = DateHelper.currentTimeMillis()

        return createdAt <= now && (createdAt + idCheckFreeDays) >= now
    }

    private fun isIdCardRequired(): Boolean {
        // With ads turned off no check is required. A null current user also gives false.
        if (!featureConfig.showAds) return false
        return userInteractor.currentUser?.idVerified == false
    }
}
