package item

import actionbutton.ActionButtonItem
import jp.bralevio.android.core.model.realm.User

/** A user in a list with the action button to show beside them ([buttonItem], none when null). */
data class UserItem(val user: User, val buttonItem: ActionButtonItem?, val isSelected: Boolean)
