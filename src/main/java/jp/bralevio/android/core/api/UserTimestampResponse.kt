/*
 * Response carrying a time value, defaulting to zero, and an IP address, defaulting to null.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class UserTimestampResponse(
  val time: Long = 0,
  val ipAddress: String? = null,
)
