/*
 * Drives inline autoplay of a post's first video inside a list item whose views subclasses supply.
 * When built with a focus stream, the holder subscribes to focused post IDs, pause requests and
 * play-count changes from the shared VideoPlayback. A focus change plays or pauses the video, and
 * a play-count change raises the view count and notifies the subclass. The ExoPlayer is created
 * lazily on play and PlayerListener refreshes the views on state changes. The player is released
 * on ON_PAUSE, while the subscriptions are disposed only on ON_DESTROY.
 */
package jp.bralevio.android.core.post

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

import jp.bralevio.android.core.R
import jp.bralevio.android.core.model.Post
import jp.bralevio.android.core.model.Video
import jp.bralevio.common.view.ViewClickBinder

import com.google.android.exoplayer2.source.ProgressiveMediaSource

/**
 * ViewHolder for video playable posts.
 */
abstract class VideoPlayableHolder(
    val context: Context,
    private val videoPlayback: VideoPlayback,
    private val videoDataSourceFactory: DataSource.Factory,
    focusedPostIdChanges: Observable<Long>?
) : LifecycleObserver {

    private val compositeDisposable = CompositeDisposable()

    /**
     * True only when a focus stream was passed in; it gates both the subscriptions in init and the
     * click handlers in initClicks.
     */
    private val isPlayable: Boolean

    private val playerListener: VideoPlayerListener

    private val playerAnalyticsListener: AnalyticsListener

    /**
     * Created lazily by requirePlayer and cleared by destroyPlayer, so it is null before the first
     * play and after every detach.
     */
    private var player: ExoPlayer? = null

    var post: Post? = null
    /**
     * URL currently loaded into the player; play(videoUrl) rebuilds the media source only when the
     * requested URL differs from it.
     */
    private var lastVideoUrl: String = ""

    /**
     * Built fresh on every read, but VideoInfo compares by value, so it still matches keys in
     * VideoPlayback.seekPositions and incoming play-count events; with no post it carries id 0 and
     * empty URLs.
     */
    val videoInfo: VideoPlayback.VideoInfo
        get() {
            return VideoPlayback.VideoInfo(
                normalVideoId = video?.id ?: 0L,
                youtubeVideoUrl = post?.sharedUrl?.url ?: "",
                normalVideoUrl = video?.videoUrl ?: ""
            )
        }

    val video: Video?
        get() = post?.videos?.firstOrNull()

    abstract val view: View
    abstract val videoImageMute: ImageView
    abstract val videoImagePlay: View
    abstract val videoPlayView: View
    abstract val videoPlayerView: PlayerView
    abstract val videoThumbnailPlay: View

    init {
        isPlayable = focusedPostIdChanges != null
        playerListener = PlayerListener(videoPlayback)
        playerAnalyticsListener = PlayerAnalyticsListener()

        if (focusedPostIdChanges != null) {
            // Each observer is subscribed and kept for disposal on destroy.
            val focusObserver = focusedPostIdChanges.subscribe { onFocusedPostIdChanged(it) }
            compositeDisposable.add(focusObserver)

            val pauseObserver = videoPlayback.pauseRequests.subscribe { pause() }
            compositeDisposable.add(pauseObserver)

            val playCountObserver =
                videoPlayback.playCountChanges.subscribe { onPlayCountChanged(it) }
            compositeDisposable.add(playCountObserver)
        }
    }

    /**
     * Begin playing the video.
     */
    abstract fun play()

    /**
     * Run on video clicked.
     */
    abstract fun onVideoClick(info: VideoPlayback.VideoInfo)

    open fun onViewUpdated() {
    }

    open fun onDetached() {
    }

    // region Private

    private fun canPlayVideo(focusedPostId: Long): Boolean {
        // Plays only when this post is the focused one, autoplay is enabled and not locked, and
        // the first video's completed flag is true; a null post makes the id check fail, so
        // nothing plays.
        return post?.id == focusedPostId
                && videoPlayback.run { isEnabled && !isLocked }
                && video?.completed == true
    }

    private fun destroyPlayer() {
        lastVideoUrl = ""
        // Pausing first and removing both listeners before release keeps the released player from
        // calling back into this holder; clearing the view and the field lets requirePlayer build
        // a new player next time.
        pause()

        player?.apply {
            removeListener(playerListener)
            removeAnalyticsListener(playerAnalyticsListener)
            release()
        }
        videoPlayerView.player = null
        player = null
    }

    private fun onFocusedPostIdChanged(focusedPostId: Long) {
        if (canPlayVideo(focusedPostId)) {
            play()
        } else {
            pause()
        }
    }

    private fun onPlayCountChanged(changeVideoInfo: VideoPlayback.VideoInfo) {
        // Acts only when the event is for exactly the video this holder shows; the matching
        // video's viewsCount becomes the first video's count plus one, e.g. 10 becomes 11, then
        // post is replaced by a copy holding that list and the subclass is told through
        // onViewUpdated.
        if (changeVideoInfo == videoInfo) {
            video?.let { changeVideo ->
                val videos = post?.videos?.map {
                    if (changeVideo.id == it.id) {
                        it.viewsCount = changeVideo.viewsCount + 1
                    }
                    it
                } ?: emptyList()
                post = post?.copy(videos = videos)
                onViewUpdated()
            }
        }
    }

    private fun pause() {
        // Only clears playWhenReady, keeping the loaded media and position so a later play resumes
        // without re-preparing; with no player it does nothing.
        player?.playWhenReady = false
    }

    private fun requirePlayer(): ExoPlayer {
        // Returns the cached player or builds one that loops its single item, is attached to the
        // PlayerView and is stored in player, so the listeners are added once per instance.
        return player ?: ExoPlayer.Builder(context).build().apply {
            addListener(playerListener)
            addAnalyticsListener(playerAnalyticsListener)
            repeatMode = Player.REPEAT_MODE_ONE

            videoPlayerView.player = this

            player = this
        }
    }

    private fun toggleMute() {
        // The mute flag lives in the shared VideoPlayback, so toggling it here also sets the
        // volume that play() applies in other holders.
        val newMuted = !videoPlayback.isMuted
        videoPlayback.isMuted = newMuted
        player?.volume = if (newMuted) 0f else 1f
        updateView()
    }

    // endregion

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Disposes the focus, pause and play-count subscriptions; this runs on ON_DESTROY, after
        // detach has already released the player on ON_PAUSE.
        compositeDisposable.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun detach() {
        destroyPlayer()
        onDetached()
    }

    fun initClicks() {
        // Holders built without a focus stream get no mute or video click handlers.
        if (isPlayable) {
            ViewClickBinder.setOnClick(videoImageMute) {
                toggleMute()
            }

            ViewClickBinder.setOnClick(videoPlayView) {
                val info = videoInfo
                onVideoClick(info)
            }
        }
    }

    fun play(videoUrl: String) {
        val player = requirePlayer()
        // Re-preparing only on a new URL lets repeated focus events for the same video resume in
        // place; on a new URL, playback starts at the position saved in seekPositions for this
        // video, or at 0.
        if (lastVideoUrl != videoUrl) {
            lastVideoUrl = videoUrl
            val mediaSource = ProgressiveMediaSource.Factory(videoDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
            player.setMediaSource(mediaSource)
            player.prepare()
            player.seekTo(videoPlayback.seekPositions[videoInfo] ?: 0L)
        }

        // Volume is applied on every call because the shared mute flag may have changed while this
        // holder was paused.
        player.volume = if (videoPlayback.isMuted) 0f else 1f
        player.playWhenReady = true
    }

    fun updateView() {
        // Counts as playing only when playback is requested and the player has reached
        // STATE_READY; with no player, both this and isMuted are false.
        val playWhenReady = player?.run { playWhenReady && playbackState == Player.STATE_READY } == true
        val isMuted = player?.volume == 0f

        // The thumbnail is only ever shown here; hiding it is left to PlayerAnalyticsListener, so
        // it stays visible until that callback fires, even after playback starts.
        if (!playWhenReady) {
            videoThumbnailPlay.visibility = View.VISIBLE
        }
        // INVISIBLE keeps the PlayerView in the layout while hidden, whereas the mute icon below
        // is removed entirely with GONE.
        videoPlayerView.visibility = if (playWhenReady) View.VISIBLE else View.INVISIBLE
        videoImageMute.visibility = if (playWhenReady) View.VISIBLE else View.GONE
        videoImageMute.setImageResource(if (isMuted) R.drawable.ic_volume_off else R.drawable.ic_volume_up)

        videoImagePlay.visibility = if (playWhenReady) View.GONE else View.VISIBLE

        onViewUpdated()
    }

    private inner class PlayerListener constructor(
        videoPlayback: VideoPlayback
    ) : VideoPlayerListener(videoPlayback) {

        override val videoInfo: VideoPlayback.VideoInfo
            get() = this@VideoPlayableHolder.videoInfo
        /**
         * Falls back to 0 when the player has been released.
         */
        override val currentPosition: Long
            get() = player?.currentPosition ?: 0

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The base class handles the state change first; the views are then refreshed from the
            // player's new state.
            super.onPlayerStateChanged(playWhenReady, playbackState)
            updateView()
        }

    }

    private inner class PlayerAnalyticsListener : AnalyticsListener {

        /**
         * Hides the thumbnail when this callback fires; no other code in the holder hides it.
         */
        override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
            videoThumbnailPlay.visibility = View.GONE
        }

    }

}
