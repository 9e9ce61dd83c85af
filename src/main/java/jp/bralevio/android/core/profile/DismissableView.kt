/*
 * Post-list screen contract that adds showing a dismiss hint and dismissing.
 */
package jp.bralevio.android.core.profile

import jp.bralevio.android.core.base.PostListView

interface DismissableView: PostListView {
    fun showDismissHint()
    fun dismiss()
}
