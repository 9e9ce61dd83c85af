package jp.bralevio.android.core.timeline

import jp.bralevio.android.core.model.Post

/**
 * previousPost and nextPost are the neighbours in the list, null at either end, used to draw
 * thread lines.
 */
class TimelineItem(
    val post: Post,
    val previousPost: Post?,
    val nextPost: Post?
)
