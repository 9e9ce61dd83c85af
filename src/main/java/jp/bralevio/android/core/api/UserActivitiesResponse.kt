/*
 * Page of user activities; lastTimestamp has no default and may be null, while activities default
 * to empty.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Activity

@Keep
class UserActivitiesResponse(
  val lastTimestamp: Long?,
  val activities: List<Activity> = emptyList(),
)
