/*
 * Supplies a RecyclerView adapter base for rows containing swipe layouts. Every open, close and
 * mode query or command is forwarded to a single itemManger object constructed with this adapter.
 * Subclasses provide the view holder type, the usual adapter methods and the swipe layout resource
 * id for each position.
 */
package jp.bralevio.android.core.base

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemMangerImpl
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.util.Attributes

@StabilityInferred(parameters = 0)
abstract class BaseRecyclerSwipeViewAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>(), SwipeAdapterInterface {

    /**
     * All methods below delegate to this object, so reassigning it redirects every one of them.
     */
    var itemManger: SwipeItemMangerImpl = SwipeItemRecyclerMangerImpl(this)

    open fun getOpenLayouts(): List<SwipeLayout> {
        // Returns a new ArrayList copy, so callers can change the result without touching
        // the manager's shown layouts.
        return ArrayList(itemManger.openLayouts)
    }

    open fun closeAllExcept(layout: SwipeLayout) {
        itemManger.closeAllExcept(layout)
    }

    open fun removeShownLayouts(layout: SwipeLayout) {
        // Unlike getOpenLayouts, this mutates the manager's shown layouts directly.
        itemManger.removeShownLayouts(layout)
    }

    open fun closeAllItems() {
        itemManger.closeAllItems()
    }

    open fun getOpenItems(): List<Int> {
        return itemManger.openItems
    }

    open fun openItem(position: Int) {
        itemManger.openItem(position)
    }

    open fun closeItem(position: Int) {
        itemManger.closeItem(position)
    }

    open fun getMode(): Attributes.Mode {
        return itemManger.mode
    }

    open fun setMode(mode: Attributes.Mode) {
        itemManger.mode = mode
    }

    open fun isOpen(position: Int): Boolean {
        return itemManger.isOpen(position)
    }

    /**
     * Redeclared abstract so that each subclass must report the swipe layout id for a given
     * position.
     */
    abstract override fun getSwipeLayoutResourceId(position: Int): Int
}
