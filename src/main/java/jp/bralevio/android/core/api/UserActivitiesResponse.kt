/*
 * Page of user activities; activities default to empty and lastTimestamp to null, so a page can
 * be built from its activities alone.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Activity

@Keep
class UserActivitiesResponse(
  val activities: List<Activity> = emptyList(),
  val lastTimestamp: Long? = null,
)
