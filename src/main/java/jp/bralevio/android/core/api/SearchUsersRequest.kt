/*
 * Wraps optional user search criteria in one nullable user field, with every criterion defaulting
 * to null.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class SearchUsersRequest(
  val user: SearchCriteria? = null
) {
  @Keep
  class SearchCriteria(
    val nickname: String? = null,
    val username: String? = null,
    val biography: String? = null,
    val gender: Int? = null,
  )
}
