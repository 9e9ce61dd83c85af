package jp.bralevio.android.core.timeline

import jp.bralevio.android.core.base.PostListView

// Post list with loading view
interface TimelineLoadingView : PostListView {
    /**
     * Separate flags for the pull-to-refresh and the load-more indicators.
     */
    fun setRefreshing(refreshing: Boolean)

    fun setLoadingMore(loadingMore: Boolean)
}
