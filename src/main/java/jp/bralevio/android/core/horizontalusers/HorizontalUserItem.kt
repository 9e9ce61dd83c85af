package jp.bralevio.android.core.horizontalusers

import androidx.annotation.StringRes
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.realm.User

/** A row of the timeline's horizontal strip of users: its title, or the users themselves. */
sealed class HorizontalUserItem {
    class Header(@StringRes val titleRes: Int) : HorizontalUserItem()
    class Users(val users: List<User>) : HorizontalUserItem()
}

/** Makes the strip of the users whose posts (the call banner's call posts) a list holds. */
class HorizontalUserItemMapper : (List<Any>) -> Any {
    override fun invoke(items: List<Any>): Any =
        HorizontalUserItem.Users(items.filterIsInstance<Post>().mapNotNull { it.user })
}
