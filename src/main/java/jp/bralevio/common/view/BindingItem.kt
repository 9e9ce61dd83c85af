package jp.bralevio.common.view

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * One row kind of a [BindingAdapter]: it builds its views ([createBinding]), says which items it
 * shows ([matches]) and binds one item at a time. Each view holder has its own instance.
 */
abstract class BindingItem<T : Any> {

    private var parentContext: Context? = null
    private var viewBinding: ViewBinding? = null

    /** The item bound last; click handlers read it when clicked. */
    var currentItem: T? = null
        private set

    val binding: ViewBinding get() = checkNotNull(viewBinding)

    val root: View get() = binding.root

    fun context(): Context = checkNotNull(parentContext)

    abstract fun createBinding(): ViewBinding

    abstract fun matches(item: Any): Boolean

    /** Runs once, after the views exist: listeners go here. */
    open fun init() {}

    abstract fun bind(item: T)

    open fun getItemId(item: T): Long = item.hashCode().toLong()

    /** A view made on first use, from [createBinding] or later. */
    protected fun <V : View> lazyView(create: () -> V): Lazy<V> = lazy(LazyThreadSafetyMode.NONE, create)

    /** Clicks run [action] with the item bound at the time of the click. */
    protected fun View.setOnClick(action: (T) -> Unit) {
        setOnClickListener { currentItem?.let(action) }
    }

    internal fun create(context: Context): View {
        parentContext = context
        viewBinding = createBinding()
        init()
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    internal fun bindAny(item: Any) {
        currentItem = item as T
        bind(item)
    }
}
