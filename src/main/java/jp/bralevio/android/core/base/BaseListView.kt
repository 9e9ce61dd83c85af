/*
 * The list screen's calls: scroll to top, stop spinner, refresh.
 */
package jp.bralevio.android.core.base

interface BaseListView: ScreenView {
    fun scrollToTop()
    fun stopRefreshing()
    fun refresh()
}
