/*
 * Pairs a Long id, which defaults to 0, with an optional realm User. As a plain class, equality is
 * by identity.
 */
package jp.bralevio.android.core.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import jp.bralevio.android.core.model.realm.User

@Keep
@StabilityInferred(parameters = 0)
class UserWrapper(
    val id: Long = 0,
    val user: User? = null
)
