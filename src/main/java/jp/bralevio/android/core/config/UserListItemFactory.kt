/*
 * Abstract factory for user list cells: it holds resources, the adapter, the view type, an image
 * loader name and an optional placeholder, and a subclass builds the ItemBinding for User rows.
 */
package jp.bralevio.android.core.config

import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.search.SelectableUserView
import jp.bralevio.android.core.utils.ImageLoader
import jp.bralevio.android.utils.view.BindingAdapter
import jp.bralevio.android.utils.view.ItemBinding

/**
 * ユーザーリストのセルビューを生成するテンプレートファクトリ。
 */
abstract class UserListItemFactory(
    protected val resources: Resources,
    protected val adapter: BindingAdapter,
    val viewType: Int,
    val imageLoaderComponentName: String,
    val placeholderRes: Int?,
) {
    /**
     * A subclass builds the User row binding from the image loader and the SelectableUserView it
     * is given.
     */
    abstract fun createUserItemView(
        imageLoader: ImageLoader,
        selectableUserView: SelectableUserView,
    ): ItemBinding<User>

    /**
     * Null unless a subclass overrides it; the getter runs on each read, so an override can return
     * a new decoration every time.
     */
    open val itemDecoration: RecyclerView.ItemDecoration?
        get() = null

}
