package jp.bralevio.android.core.base

/**
 * A presenter of a paged list: the screen asks it for a page; page 0 (the default) loads from the top.
 */
interface BasePresenter {
    fun loadPage(page: Int = 0)
}
