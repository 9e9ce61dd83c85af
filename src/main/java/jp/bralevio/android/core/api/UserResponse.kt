/*
 * Response describing a user account: the user record plus account settings and flags. Boolean
 * flags default to false, while nullable fields default to null. displayBirthday is nullable, so
 * unknown stays distinct from false. birthDate stays an unparsed string.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.Interest
import jp.bralevio.android.core.model.realm.User

@Keep
class UserResponse(
  val user: User? = null,
  val email: String? = null,
  val twitterId: String? = null,
  val lineConnected: Boolean = false,
  val pushNotification: Boolean = false,
  val banned: Boolean = false,
  val phoneOn: Boolean = false,
  val videoOn: Boolean = false,
  val uuid: String? = null,
  val birthDate: String? = null,
  val interests: List<Interest>? = null,
  val displayBirthday: Boolean? = null,
)
