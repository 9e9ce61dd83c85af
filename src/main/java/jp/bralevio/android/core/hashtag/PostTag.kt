/*
 * Holds one hashtag and its post count for a list row.
 */
package jp.bralevio.android.core.hashtag

class PostTag(
    val tag: String = "",
    val count: Int = 0
)
