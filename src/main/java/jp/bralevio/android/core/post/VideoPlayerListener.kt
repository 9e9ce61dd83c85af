package jp.bralevio.android.core.post

import com.google.android.exoplayer2.Player

/**
 * Keeps the shared [VideoPlayback] state of one video in step with its player: when a play
 * started, and, once the player stops playing, where it stopped and whether the play counts.
 */
abstract class VideoPlayerListener(private val videoPlayback: VideoPlayback) : Player.Listener {

    abstract val videoInfo: VideoPlayback.VideoInfo

    abstract val currentPosition: Long

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playWhenReady && playbackState == Player.STATE_READY) {
            // The first start is kept, so a pause and resume do not restart the count.
            videoPlayback.lastPlayTimes.getOrPut(videoInfo) { System.currentTimeMillis() }
        } else {
            videoPlayback.seekPositions[videoInfo] = currentPosition
            videoPlayback.recordPlay(videoInfo)
        }
    }
}
