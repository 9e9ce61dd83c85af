/*
 * Drives a RecyclerView from binding factories whose index is the view type: getItemViewType asks
 * bindings in order, and onCreateViewHolder ties a binding to each new holder. Bind, attach,
 * detach and recycle calls go to the holder's binding, and assigning items redraws the list.
 */
package jp.bralevio.android.utils.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class BindingAdapter(
    vararg bindingGetters: () -> ItemBinding<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val bindingGetters = bindingGetters
    /**
     * One instance per factory, made on first use; these answer accepts() and getItemId() for
     * every item and also serve the first holder of each type.
     */
    private val bindings: List<ItemBinding<*>> by unsafeLazy {
        bindingGetters.map { it() }
    }

    /**
     * Every assignment calls notifyDataSetChanged through ItemsObservable, so all rows redraw with
     * no diffing.
     */
    var items: List<Any> by ItemsObservable(emptyList(), this)

    private class ItemViewHolder(val binding: ItemBinding<*>) : RecyclerView.ViewHolder(binding.getView())

    private class ItemsObservable(
        initial: List<Any>,
        private val adapter: BindingAdapter
    ) : ObservableProperty<List<Any>>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: List<Any>, newValue: List<Any>) {
            adapter.notifyDataSetChanged()
        }
    }

    fun bindingOf(holder: RecyclerView.ViewHolder) = (holder as ItemViewHolder).binding

    override fun getItemCount() = items.size

    /**
     * With stable ids the item's binding supplies the id, e.g. an item matched by the second
     * factory gets bindings[1].getItemId(item).
     */
    override fun getItemId(position: Int): Long = if (hasStableIds()) {
        bindings[getItemViewType(position)].getItemId(items[position])
    } else {
        super.getItemId(position)
    }

    /**
     * The first binding whose accepts() takes the item wins, so getter order sets priority; no
     * match gives -1.
     */
    override fun getItemViewType(position: Int) = bindings
        .indexOfFirst { it.accepts(items[position]) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindingOf(holder).bindAny(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Reuse the first binding of this type unless it already backs a holder
        val binding = bindings[viewType].let {
            // When that instance is in use, a second holder of the type gets a fresh binding from
            // the same factory.
            if (it.isInUse()) null else it
        } ?: bindingGetters[viewType]()
        // Runs before ItemViewHolder is built, because the holder's constructor reads
        // binding.getView().
        binding.initialize(parent)
        val holder = ItemViewHolder(binding)
        binding.setHolder(holder)
        return holder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        bindingOf(holder).onAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        bindingOf(holder).onDetached()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        bindingOf(holder).onRecycled()
    }
}
