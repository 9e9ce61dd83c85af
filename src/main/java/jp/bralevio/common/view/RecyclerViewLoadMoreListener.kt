/*
 * Fires a load-more callback when the last adapter position gets a view attached, then keeps it
 * from firing again until the adapter reports a change. The attach handler arms and disarms the
 * shared flags. An observer, registered on the current adapter, re-evaluates those flags
 * whenever items change.
 */
package jp.bralevio.common.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A load more listener for [RecyclerView].
 * The load more callback will be called when a child view is being attached to window
 * and its position is the last item of the adapter.
 * */
class RecyclerViewLoadMoreListener(private val onLoadMore: () -> Unit) : RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Set when a load is triggered and cleared on every adapter change, so the observer can tell
     * whether a change came after a load.
     */
    private var hasLoadMoreBeenCalled = false
    private var adapter: RecyclerView.Adapter<*>? = null
    private var itemCount = 0
    private var canLoadMore = true

    /**
     * Consider [RecyclerView] with dynamically changing contents.
     * Triggering [onLoadMore] should be blocked until the dataset changes.
     * */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateLoadMoreState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateLoadMoreState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateLoadMoreState()

        private fun updateLoadMoreState() {
            val currentCount = adapter?.itemCount ?: 0

            // If dataset changes during load more operation previous adapter count will not equal
            // to previous item count. There may be more data to load.
            canLoadMore = !hasLoadMoreBeenCalled || canLoadMore || currentCount != itemCount
            itemCount = currentCount
            hasLoadMoreBeenCalled = false
        }
    }

    /**
     * Called when a child view is being attached
     * to [RecyclerView] i.e. upon scrolling, etc.
     * */
    override fun onChildViewAttachedToWindow(view: View) {
        val parent = view.parent as? RecyclerView ?: return
        val layoutManager = parent.layoutManager ?: return

        parent.adapter?.let { adapter ->
            if (this.adapter !== adapter) {
                // Only the current adapter is registered for change notifications.
                this.adapter?.unregisterAdapterDataObserver(adapterObserver)
                canLoadMore = true
                hasLoadMoreBeenCalled = false
                this.adapter = adapter
                adapter.registerAdapterDataObserver(adapterObserver)
            }

            this.itemCount = adapter.itemCount

            val position = layoutManager.getPosition(view)
            if (position >= itemCount - 1 && canLoadMore) {
                canLoadMore = false
                hasLoadMoreBeenCalled = true
                // Posted rather than called directly, so the callback runs after the current
                // layout pass, where changing the adapter is allowed.
                view.post(onLoadMore)
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // NO-OP
    }
}
