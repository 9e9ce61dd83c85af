/*
 * Holds two binders that draw a User as a list row or a grid cell. Both build their views in code,
 * wrap the root as a ViewBinding, and fill in the avatar and nickname in bind.
 */
package jp.bralevio.android.core.search

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import feature.FeatureConfig
import jp.bralevio.android.core.config.ActionSheetStyle
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.common.view.BindingItem

/** A user's row of the search list: avatar and nickname (a tap opens the user), a chat and a report button. */
class SearchUserListItemBinder(
    private val style: ActionSheetStyle,
    private val imageLoader: ImageLoader,
    private val featureConfig: FeatureConfig,
    private val onItemClick: (User) -> Unit,
    private val onChatClick: (User) -> Unit,
    private val onReportClick: (User) -> Unit,
) : BindingItem<User>() {
    /**
     * The lazyView views are first read in createBinding, which adds them to the layout. Bind then
     * fills those same views.
     */
    private val avatar by lazyView { ImageView(context()) }
    private val name by lazyView { TextView(context()) }

    /**
     * With the default horizontal orientation, the avatar, name and both buttons sit side by side.
     */
    override fun createBinding(): ViewBinding = LinearLayout(context()).apply {
        addView(avatar)
        addView(name)
        // The chat and report buttons are kept in no field. Their handlers are set once here, and
        // bind never touches them.
        addView(Button(context()).apply { text = "Chat"; setOnClick(onChatClick) })
        addView(Button(context()).apply { text = "Report"; setOnClick(onReportClick) })
        // Buttons take their own taps, so only a tap elsewhere on the row reaches onItemClick.
        setOnClick(onItemClick)
    }.let { view -> ViewBinding { view } }

    /**
     * Any User matches, whichever of the two binders is asked.
     */
    override fun matches(item: Any) = item is User

    override fun bind(item: User) {
        imageLoader.loadAvatar(item, avatar)
        name.text = item.nickname
    }
}

/** A user's cell of the search grid: avatar and nickname; a tap opens the user. */
class SearchUserGridItemBinder(
    private val imageLoader: ImageLoader,
    private val featureConfig: FeatureConfig,
    private val showOnline: Boolean,
    private val requireIdCardCheck: Boolean,
    private val onItemClick: (User) -> Unit,
) : BindingItem<User>() {
    private val avatar by lazyView { ImageView(context()) }
    private val name by lazyView { TextView(context()) }

    override fun createBinding(): ViewBinding = LinearLayout(context()).apply {
        // Vertical, so the avatar sits above the name, unlike the list row.
        orientation = LinearLayout.VERTICAL
        addView(avatar)
        addView(name)
        setOnClick(onItemClick)
    }.let { view -> ViewBinding { view } }

    override fun matches(item: Any) = item is User

    override fun bind(item: User) {
        imageLoader.loadAvatar(item, avatar)
        name.text = item.nickname
    }
}
