/*
 * Holds one match call: its status, two gender codes and both users; id defaults to 0.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.User

@Keep
class MatchCall(
    val id: Long = 0L,
    val status: String? = null,
    val gender: Int? = null,
    val lookingForGender: Int? = null,
    val opponent: User? = null,
    val user: User? = null
)
