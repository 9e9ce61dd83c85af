package jp.bralevio.android.core.model

import androidx.annotation.Keep

/**
 * ビデオを表す
 */
@Keep
class Video(
    val id: Long,
    var completed: Boolean,
    val width: Int = 0,
    val height: Int = 0,
    val bitrate: Int = 0,
    var viewsCount: Int = 0,
    val videoUrl: String? = null,
    val thumbnailUrl: String? = null,
    val thumbnailBigUrl: String? = null
)
