package jp.bralevio.android.core.custom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Calls onLoadMore with the next page number, starting at 1, when the list nears its end.
 */
class EndlessScrollListener(
        private val layoutManager: RecyclerView.LayoutManager,
        /**
         * @param page start from 1
         */
        private val onLoadMore: (page: Int) -> Unit
) : RecyclerView.OnScrollListener() {

    private var lastVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var previousTotal: Int = 0 // The total number of items in the dataset after the last load
    private var page: Int = 0
    /**
     * Starts as true, so no load is requested until the first data has arrived.
     */
    private var loading = true // True if we are still waiting for the last set of data to load.

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The list's layout manager of the moment: a list may swap it (a mode change).
        val layoutManager = recyclerView.layoutManager ?: return
        visibleItemCount = recyclerView.childCount
        totalItemCount = layoutManager.itemCount
        when (layoutManager) {
            is LinearLayoutManager -> {
                lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // Uses only the first span's last visible position.
                lastVisibleItem = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)[0]
            }
        }
        if (loading) {
            // Loading is over once the item count grows past the count recorded at the last
            // request.
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }

        // Lists with fewer than 5 items never request more.
        if (totalItemCount < 5) return
        // For example, with 20 items and 5 visible, a load starts once the last visible position
        // reaches 10.
        if (!loading && totalItemCount - visibleItemCount <= lastVisibleItem + visibleItemCount) {

            onLoadMore(++page)
            loading = true
            previousTotal = totalItemCount
        }
    }

    /**
     * The loading flag is not reset here.
     */
    fun resetState() {
        this.page = 0
        this.lastVisibleItem = 0
        this.visibleItemCount = 0
        this.totalItemCount = 0
        this.previousTotal = 0
    }
}
