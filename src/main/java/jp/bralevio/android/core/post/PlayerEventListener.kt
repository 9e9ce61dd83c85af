package jp.bralevio.android.core.post

/**
 * A [VideoPlayerListener] for a full-screen player, which saves the position it started from.
 */
abstract class PlayerEventListener(videoPlayback: VideoPlayback) : VideoPlayerListener(videoPlayback) {

    abstract val startPosition: Long

    override val currentPosition: Long
        get() = startPosition
}
