package jp.bralevio.android.core.model.realm

import androidx.annotation.Keep
import io.realm.RealmObject

/**
 * ログイン済みユーザー情報
 */
@Keep
open class UserAuth(
    var userId: Long = 0L,
    var accessToken: String = ""
) : RealmObject()
