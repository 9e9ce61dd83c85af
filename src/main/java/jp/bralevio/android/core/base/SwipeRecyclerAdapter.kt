/*
 * A RecyclerView adapter base whose swipe mode and closing of open items are passed to a
 * SwipeItemRecyclerMangerImpl bound to this adapter. Subclasses reach that helper through
 * getSwipeHelper.
 */
package jp.bralevio.android.core.base

import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.implments.SwipeItemMangerImpl
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.daimajia.swipe.util.Attributes

abstract class SwipeRecyclerAdapter<T: RecyclerView.ViewHolder>: RecyclerView.Adapter<T>(),
        SwipeItemMangerInterface, SwipeAdapterInterface {

    private var swipeHelper: SwipeItemMangerImpl = SwipeItemRecyclerMangerImpl(this)

    fun getSwipeHelper(): SwipeItemMangerImpl = swipeHelper

    override fun setMode(mode: Attributes.Mode) {
        swipeHelper.setMode(mode)
    }

    override fun closeAllItems() {
        swipeHelper.closeAllItems()
    }
}
