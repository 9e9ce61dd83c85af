package jp.bralevio.common.view

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are [BindingItem]s: [factories] make them, and the first whose
 * matches takes an item decides the item's view type. submitList diffs with [diffCallback]
 * (items equal by equals unless given).
 */
open class BindingAdapter(
    diffCallback: DiffUtil.ItemCallback<Any>,
    vararg val factories: () -> BindingItem<*>,
) : ListAdapter<Any, BindingAdapter.Holder>(diffCallback) {

    constructor(vararg factories: () -> BindingItem<*>) : this(EqualityCallback, *factories)

    class Holder(val item: BindingItem<*>, view: android.view.View) : RecyclerView.ViewHolder(view)

    /** One instance per factory, used only to ask which items it matches. */
    private val matchers by lazy(LazyThreadSafetyMode.NONE) { factories.map { it() } }

    override fun getItemViewType(position: Int): Int {
        // A row that a screen leaves out comes as null and shows as an empty view.
        val item: Any = getItem(position) ?: return factories.size
        val type = matchers.indexOfFirst { it.matches(item) }
        check(type >= 0) { "No row kind for ${item.javaClass.name}" }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        if (viewType == factories.size) return Holder(EmptyRow, android.view.View(parent.context))
        val item = factories[viewType]()
        val view = item.create(parent.context)
        return Holder(item, view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        getItem(position)?.let(holder.item::bindAny)
    }

    /** The row object behind [holder]. */
    fun getBindingHolder(holder: RecyclerView.ViewHolder): BindingItem<*> = (holder as Holder).item

    private object EmptyRow : BindingItem<Any>() {
        override fun createBinding() = error("an empty row has no views")
        override fun matches(item: Any) = false
        override fun bind(item: Any) = Unit
    }

    private object EqualityCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
