package jp.bralevio.android.core.base

/**
 * A page that its host can scroll back to the top, as the tab screens do on a second tap of the tab.
 */
interface FragmentCallbacks {
    fun scrollToTop()
}
