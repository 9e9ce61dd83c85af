package jp.bralevio.android.core.model

import androidx.annotation.Keep
import jp.bralevio.android.core.model.realm.User

/**
 * A visit to a profile: who visited and when (seconds).
 */
@Keep
class Footprint(
    val id: Long = 0,
    val user: User? = null,
    val visitedAt: Long = 0
)
