/*
 * Supplies a RecyclerView adapter base for rows containing swipe layouts. Every open, close and
 * mode query or command is forwarded to a single itemManger object constructed with this adapter.
 * Subclasses provide the view holder type, the usual adapter methods and the swipe layout resource
 * id for each position.
 */
package jp.bralevio.android.core.base

import a3.a_2
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import z2.b_2
import z2.c

@StabilityInferred(parameters = 0)
abstract class BaseRecyclerSwipeViewAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>(), a_2 {

    /**
     * All methods below delegate to this object, so reassigning it redirects every one of them.
     */
    var itemManger: b_2 = c(this)

    open fun getOpenLayouts(): List<SwipeLayout> {
        // Returns a new ArrayList copy, so callers can change the result without touching
        // itemManger.d.
        return ArrayList(itemManger.d)
    }

    open fun closeAllExcept(layout: SwipeLayout) {
        itemManger.b(layout)
    }

    open fun removeShownLayouts(layout: SwipeLayout) {
        // Unlike getOpenLayouts, this mutates itemManger.d directly.
        itemManger.d.remove(layout)
    }

    open fun closeAllItems() {
        itemManger.c()
    }

    open fun getOpenItems(): List<Int> {
        return itemManger.e()
    }

    open fun openItem(position: Int) {
        itemManger.h(position)
    }

    open fun closeItem(position: Int) {
        itemManger.d(position)
    }

    open fun getMode(): b3.a_2 {
        return itemManger.a
    }

    open fun setMode(mode: b3.a_2) {
        itemManger.i(mode)
    }

    open fun isOpen(position: Int): Boolean {
        return itemManger.g(position)
    }

    /**
     * Redeclared abstract so that each subclass must report the swipe layout id for a given
     * position.
     */
    abstract override fun getSwipeLayoutResourceId(position: Int): Int
}
