/*
 * Builds a user row in code. createBinding makes the views, init wires the clicks once per holder,
 * and bind refills the row for each item that the adapter recycles into it.
 */
package jp.bralevio.common.view

import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import item.UserItem
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader

/**
 * A user row: avatar, nickname and, when the item has one, its action button. A tap on the row
 * hands the user to [onUserClick], on the button to [onUserActionClick].
 */
class InterestItemBinder(
    private val imageLoader: ImageLoader,
    private val onUserClick: (User) -> Unit,
    private val onUserActionClick: (User) -> Unit = {},
) : BindingItem<UserItem>() {

    // Set in createBinding; reading them before it has run throws an uninitialized-property error.
    private lateinit var avatar: ImageView
    private lateinit var name: TextView
    private lateinit var action: Button

    override fun createBinding(): ViewBinding {
        avatar = ImageView(context())
        name = TextView(context())
        action = Button(context())
        val row = LinearLayout(context()).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(avatar)
            // A width of 0 with weight 1 gives the name all the space left between the avatar and
            // the button.
            addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(action)
        }
        return ViewBinding { row }
    }

    override fun matches(item: Any) = item is UserItem

    // setOnClick reads currentItem at tap time, so a recycled row reports the user bound now, not
    // the one bound when the listener was set.
    override fun init() {
        root.setOnClick { onUserClick(it.user) }
        action.setOnClick { onUserActionClick(it.user) }
    }

    override fun bind(item: UserItem) {
        imageLoader.loadAvatar(item.user, avatar)
        name.text = item.user.nickname
        val button = item.buttonItem
        // GONE frees the button's space, so the name stretches to the row's end.
        action.visibility = if (button == null) android.view.View.GONE else android.view.View.VISIBLE
        // A text of 0 is treated as no resource and gives an empty label, since getString(0) would
        // throw a resource-not-found error.
        if (button != null) action.text = if (button.text != 0) action.context.getString(button.text) else ""
    }
}
