package swiperefresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ui.onRefresh

/** The pull-to-refresh of a list screen: a pull runs [action]. */
object SwipeRefreshHelper {
    fun setOnRefresh(layout: SwipeRefreshLayout, action: () -> Unit) = layout.onRefresh(action)
}
