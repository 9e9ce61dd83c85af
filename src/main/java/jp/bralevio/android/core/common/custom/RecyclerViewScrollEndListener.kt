package jp.bralevio.android.core.common.custom

/** The chat screen's name for the list's end-of-scroll listener. */
typealias RecyclerViewScrollEndListener = jp.bralevio.android.core.custom.EndlessScrollListener
