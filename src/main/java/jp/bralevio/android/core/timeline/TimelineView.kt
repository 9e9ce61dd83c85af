/*
 * A timeline screen's post actions plus refresh and scroll-to-top commands.
 */
package jp.bralevio.android.core.timeline

import jp.bralevio.android.core.base.PostActions

interface TimelineView : PostActions {
    fun refresh()

    fun scrollToTop()
}
