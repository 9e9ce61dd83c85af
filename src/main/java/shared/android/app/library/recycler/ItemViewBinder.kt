package shared.android.app.library.recycler

import android.view.View
import androidx.annotation.LayoutRes
import jp.bralevio.android.utils.view.ItemBinding

/** The older list library's row: an [ItemBinding] under that library's member names. */
abstract class ItemViewBinder<T>(@LayoutRes layoutRes: Int) : ItemBinding<T>(layoutRes) {

    abstract fun isBindable(item: Any): Boolean

    override fun accepts(item: Any) = isBindable(item)

    /** Runs once per row view, after it is built. */
    open fun onViewCreated() {}

    override fun initialize() = onViewCreated()

    abstract fun onBind(item: T)

    override fun bind(item: T) = onBind(item)

    /** Clicks on [view] call [action] with the item bound at click time. */
    fun setItemClickListener(view: View, action: (T) -> Unit) = view.bindClick(action)
}
