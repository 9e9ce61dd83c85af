/*
 * Carries a list of wrapped users, empty when constructed without one.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep
import jp.bralevio.android.core.model.UserWrapper

@Keep
class HimaUsersResponse(
    val himaUsers: List<UserWrapper> = emptyList()
)
