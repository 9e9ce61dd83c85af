package jp.bralevio.android.utils.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * One row kind of a [BindingAdapter]: builds its view (from [layoutRes] unless [createView] is
 * overridden), says which items it takes and binds one item at a time.
 */
abstract class ItemBinding<T>(@LayoutRes private val layoutRes: Int = 0) : LayoutContainer {

    private var view: View? = null
    private var parentContext: Context? = null
    private var holder: RecyclerView.ViewHolder? = null
    private var item: T? = null

    /** The row view; exists once [initialize] ran. The layout's synthetic view properties read it. */
    override val containerView: View
        get() = view!!

    val itemView: View
        get() = containerView

    /** The row's context; while [createView] runs, before the row exists, the parent's. */
    val context: Context
        get() = view?.context ?: parentContext!!

    /** The item bound last; click handlers read it at click time. */
    val currentItem: T
        get() = item!!

    fun getView(): View = containerView

    /** Whether this binding shows [item]; the adapter's first match wins. */
    abstract fun accepts(item: Any): Boolean

    protected abstract fun bind(item: T)

    protected open fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

    /** Runs once per view, after it is built: listeners go here. */
    protected open fun initialize() {}

    open fun getItemId(item: Any): Long = RecyclerView.NO_ID

    fun initialize(parent: ViewGroup) {
        parentContext = parent.context
        view = createView(parent)
        initialize()
    }

    fun setHolder(holder: RecyclerView.ViewHolder) {
        this.holder = holder
    }

    fun isInUse() = holder != null

    @Suppress("UNCHECKED_CAST")
    fun bindAny(item: Any) {
        rebind(item as T)
    }

    /** Binds [item] again, e.g. after a click changed it. */
    fun rebind(item: T) {
        this.item = item
        bind(item)
    }

    open fun onAttached() {}

    open fun onDetached() {}

    open fun onRecycled() {}

    /** Clicks on this view call [action] with the item bound at click time. */
    fun View.bindClick(action: (T) -> Unit) {
        setOnClickListener { item?.let(action) }
    }
}
