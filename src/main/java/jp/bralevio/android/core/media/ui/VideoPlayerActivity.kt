/*
 * Shows a full-screen, screenshot-blocked video screen that plays one video described by an intent
 * argument, either from a direct URL or from a URL resolved through the YouTube service. Each
 * incoming intent goes through handleIntent to initPlayer to play, which creates the player on
 * demand and prepares a new source only when the URL changes. Shared playback bookkeeping in
 * VideoPlayback is locked while the screen lives, read for the saved seek position, and updated
 * and unlocked in onDestroy. Rx subscriptions pause playback on user or call interruptions and
 * close the screen on ad finish requests.
 */
package jp.bralevio.android.core.media.ui

import android.annotation.TargetApi
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Rational
import android.view.View
import android.view.WindowManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import interactor.UserInteractor
import app.logging.getArgs
import jp.bralevio.android.core.ads.AdsManager
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.call.MyCall
import jp.bralevio.android.core.databinding.CoreActivityVideoPlayerBinding
import jp.bralevio.android.core.post.PlayerEventListener
import jp.bralevio.android.core.post.VideoPlayback
import jp.bralevio.common.view.setThrottledClickListener
import org.koin.android.ext.android.inject
import service.YoutubeService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class VideoPlayerActivity : BaseActivity() {

    override val forcePortrait = false

    private val videoDataSourceFactory: com.google.android.exoplayer2.upstream.DataSource.Factory by inject()
    private val videoPlayback: VideoPlayback by inject()
    private val youtube: YoutubeService by inject()
    private val userInteractor: UserInteractor by inject()
    private val myCall: MyCall by inject()
    private val adsManager: AdsManager by inject()
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CoreActivityVideoPlayerBinding.inflate(layoutInflater)
    }

    private var videoPlayer: ExoPlayer? = null
    private var lastVideoUrl = ""
    private var videoInfo = VideoPlayback.VideoInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // FLAG_SECURE keeps the window out of screenshots, recordings and non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        initButtons()
        binding.videoPlayerView.setControllerVisibilityListener {
            updateView()
        }

        // Set here and cleared in onDestroy, so it stays true for the whole lifetime of this
        // activity.
        videoPlayback.isLocked = true

        handleIntent(intent)

        subscribeEvent()
    }

    /**
     * Registered on the player in requireVideoPlayer and removed in onDestroy; videoInfo is read
     * through a getter, so it always reflects the current field.
     */
    private val videoPlayerListener = object : PlayerEventListener(videoPlayback) {
        override val videoInfo: VideoPlayback.VideoInfo
            get() = this@VideoPlayerActivity.videoInfo
        override val startPosition: Long
            get() = this@VideoPlayerActivity.videoPlayer
                ?.currentPosition ?: 0L
    }

    override fun onDestroy() {
        // The listener is removed before release so no further events reach it from a released
        // player.
        videoPlayer?.let {
            it.removeListener(videoPlayerListener)
            it.setPlayWhenReady(false)
            it.release()
        }
        // recordPlay is called after the seekPositions entry is dropped but while lastPlayTimes
        // still holds the entry for this videoInfo.
        videoPlayback.seekPositions.remove(videoInfo)
        videoPlayback.recordPlay(videoInfo)
        videoPlayback.lastPlayTimes.remove(videoInfo)
        videoPlayback.isLocked = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * A missing intent, missing Args or a VideoInfo without any URL closes the screen instead of
     * playing.
     */
    private fun handleIntent(intent: Intent?) {
        val args = intent?.getArgs<Args>()
        val newVideoInfo = args?.videoInfo
        if (newVideoInfo?.hasAnyUrl == true) {
            initPlayer(newVideoInfo)
        } else {
            closeScreen()
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun getVideoAspectRatio(): Rational? {
        // Returns null when no player exists yet or no video format is known, which leaves the
        // picture-in-picture aspect ratio unset.
        val player = videoPlayer ?: return null
        val videoFormat = player.videoFormat ?: return null
        return Rational(videoFormat.width, videoFormat.height)
    }

    /**
     * Requires both API 26 or later and the system picture-in-picture feature; evaluated once on
     * first use.
     */
    private val isPictureInPictureModeSupported by lazy(LazyThreadSafetyMode.NONE) {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    @TargetApi(Build.VERSION_CODES.O)
    internal fun goPictureInPictureMode() {
        // Returns early while the shared click throttle is active, so repeated taps do not
        // re-enter picture-in-picture.
        if (stateRelay.isThrottled()) {
            return
        }
        binding.videoPlayerView.hideController()
        val aspectRatio = PictureInPictureParams
            .Builder().apply {
                // The aspect ratio is applied only when one is known; otherwise the builder keeps
                // its default.
                getVideoAspectRatio()?.let { a -> setAspectRatio(a) }
            }.build()
        enterPictureInPictureMode(aspectRatio)
    }

    private fun initButtons() {
        binding.buttonShrink.apply {
            visibility = if (isPictureInPictureModeSupported) View.VISIBLE else View.GONE
            setThrottledClickListener(::goPictureInPictureMode)
        }
        binding.buttonClose.apply {
            setThrottledClickListener(::closeScreen)
        }
        binding.buttonYoutube.apply {
            // Runs before handleIntent, so it sees the default VideoInfo; updateView later
            // recomputes this visibility.
            visibility = if (videoInfo.hasYoutubeUrl) View.VISIBLE else View.GONE
            setThrottledClickListener(::goYoutube)
        }
    }

    internal fun goYoutube() {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(videoInfo.youtubeVideoUrl)
        })
    }

    /**
     * The same VideoInfo arriving again, as from onNewIntent, skips play() and only refreshes the
     * buttons.
     */
    private fun initPlayer(newVideoInfo: VideoPlayback.VideoInfo) {
        if (newVideoInfo != videoInfo) {
            videoInfo = newVideoInfo
            play()
        }

        updateView()
    }

    /**
     * Creates the player on the first call, attaches the listener and the view, and caches it in
     * videoPlayer; later calls return the cached instance.
     */
    private fun requireVideoPlayer() = if (videoPlayer == null) {
        val player =
            ExoPlayer.Builder(this).build().apply {
                addListener(videoPlayerListener)
                binding.videoPlayerView.setPlayer(this)
                // repeat the current item
                setRepeatMode(1)
            }
        videoPlayer = player
        player
    } else videoPlayer!!

    private fun play() {
        val info = videoInfo
        // YouTube links are resolved asynchronously; success plays the resolved URL, and any
        // failure falls back to opening the link through goYoutube.
        if (info.hasYoutubeUrl) {
            val youtubeUrl = videoInfo.youtubeVideoUrl
            val videoUrl = Single.fromCallable<String> { youtube.fetchVideoUrl(youtubeUrl) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val observer = videoUrl.subscribe(
                { play(it) },
                { goYoutube() }
            )
            // The observer is handed to addDisposable so the pending lookup is tracked with the
            // activity's other subscriptions.
            addDisposable(observer)
            return
        }
        play(info.normalVideoUrl)
    }

    internal fun play(videoUrl: String) = requireVideoPlayer().let {
        // Re-preparing happens only for a new URL; calling play twice with the same URL skips the
        // source and seek steps and just resumes playback.
        if (lastVideoUrl != videoUrl) {
            lastVideoUrl = videoUrl

            it.setMediaSource(
                ProgressiveMediaSource.Factory(videoDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
            )
            it.prepare()
            // restore the saved playback position
            it.seekTo(videoPlayback.seekPositions[videoInfo] ?: 0L)
        }
        it.setPlayWhenReady(true)
        Unit
    }

    private fun subscribeEvent() {
        // Interruptions from the user interactor and from calls are merged, so either source
        // pauses the video.
        val pauseEvents = Observable.merge(userInteractor.playbackInterruptions, myCall.playbackInterruptions)
            .observeOn(AndroidSchedulers.mainThread())
        val pauseObserver = pauseEvents.subscribe(::pausePlayerOnEvent)
        addDisposable(pauseObserver)
        // Ad finish requests close this screen outright rather than pausing it.
        val finishEvents = adsManager.finishRequests
            .observeOn(AndroidSchedulers.mainThread())
        val finishObserver = finishEvents.subscribe(::finishOnEvent)
        addDisposable(finishObserver)
    }

    private fun pausePlayerOnEvent(
        @Suppress("UNUSED_PARAMETER") unit: Unit
    ) {
        // Pausing through the view's current player also covers a player that was replaced on the
        // view.
        binding.videoPlayerView.let {
            it.player?.pause()
            it.hideController()
        }
    }

    private fun finishOnEvent(
        @Suppress("UNUSED_PARAMETER") unit: Unit
    ) {
        finish()
    }

    /**
     * Everything follows controller visibility: when the controller is hidden, all buttons are
     * gone. When it is shown, the close button appears, shrink appears only with
     * picture-in-picture support, and YouTube appears only for a YouTube URL.
     */
    private fun updateView() = binding.videoPlayerView.let {
        val isControllerVisible = it.isControllerFullyVisible
        binding.viewButtons.visibility = if (isControllerVisible) View.VISIBLE else View.GONE
        binding.buttonClose.visibility = binding.viewButtons.visibility
        binding.buttonShrink.visibility = binding.buttonClose.visibility.let { visible ->
            if (isPictureInPictureModeSupported && View.VISIBLE == visible) View.VISIBLE else View.GONE
        }
        binding.buttonYoutube.visibility = binding.buttonClose.visibility.let { visible ->
            if (View.VISIBLE == visible && videoInfo.hasYoutubeUrl) View.VISIBLE else View.GONE
        }
    }

    /**
     * Parcelable wrapper for the intent argument; it writes nothing but its VideoInfo.
     */
    class Args(
        val videoInfo: VideoPlayback.VideoInfo
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            videoInfo.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                // Reads back exactly what writeToParcel wrote, so both sides must stay in step
                // with VideoInfo's parcel format.
                return Args(VideoPlayback.VideoInfo.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }
    }
}
