package jp.bralevio.android.core.user

/**
 * Chooses between API versions of the endpoints that have more than one.
 */
class ApiConfig(
    val isV2AllTimeline: Boolean,
    val isV2UserTimeline: Boolean,
    val isV3ActivitiesEnabled: Boolean
)
