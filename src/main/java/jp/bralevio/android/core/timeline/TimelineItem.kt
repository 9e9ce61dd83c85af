package jp.bralevio.android.core.timeline

import jp.bralevio.android.core.model.Post

/**
 * prevPost and nextPost are the neighbours in the list, null at either end, used to draw
 * thread lines.
 */
class TimelineItem(
    val post: Post,
    val prevPost: Post?,
    val nextPost: Post?
) {
    /** The row that heads the timeline's active call posts. */
    class CallBanner
}
