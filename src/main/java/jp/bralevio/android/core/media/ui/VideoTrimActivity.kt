/*
 * Lets the user trim a video. The input URI from the launching intent plays in ExoPlayer on a
 * surface view. A multi-thumb slider marks the trim range, and a horizontal strip shows frames
 * taken from the video. Slider changes and button taps go to VideoTrimViewModel, whose state flow
 * sends back pause, start, seek, finish and frame-count events that become player calls and view
 * updates. The slider and buttons are wired once, on the player's first READY state, and a
 * ValueAnimator moves the progress marker and loops playback at the trim end.
 */
package jp.bralevio.android.core.media.ui

import android.animation.ValueAnimator
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.annotation.WorkerThread
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import app.logging.DeviceInfo
import io.apptik.widget.MultiSlider
import jp.bralevio.android.core.R
import jp.bralevio.android.core.base.BaseActivity
import jp.bralevio.android.core.databinding.CoreActivityVideoTrimBinding
import jp.bralevio.android.core.media.VideoTrimViewModel
import jp.bralevio.common.view.BindingAdapter
import jp.bralevio.common.view.loadDrawable
import jp.bralevio.common.view.onClick
import jp.bralevio.common.view.onSingleClick
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import videoframe.FrameItemBinder
import kotlin.LazyThreadSafetyMode

/**
 * 動画トリミング画面。
 */
class VideoTrimActivity : BaseActivity() {

    /**
     * Used only to get the screen width for recyclerWidth.
     */
    private val device: DeviceInfo by inject()

    /**
     * 画面プリパration済みフラグ。
     */
    private var uiPrepared = false

    /**
     * 再生位置アニメーション。
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * フレーム取得[RecyclerView]用[RecyclerView.Adapter]。
     */
    private var videoFrameAdapter: BindingAdapter? = null

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later use
     * sees the same views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CoreActivityVideoTrimBinding.inflate(layoutInflater)
    }

    /**
     * 入力動画ファイルURI。
     */
    private val inputVideoUri by lazy(LazyThreadSafetyMode.NONE) {
        // Required extra: the !! throws on first access, in init, if the intent has no Uri under
        // this key.
        intent.getParcelableExtra<Uri>(EXTRA_INPUT_VIDEO_URI)!!
    }

    /**
     * 入力動画ファイルパス。
     */
    @get:WorkerThread
    val inputVideoPath: String?
        get() = contentResolver.query(
            inputVideoUri,
            arrayOf(MediaStore.Video.Media.DATA),
            null,
            null,
            null,
        )?.use { cursor ->
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            // Reads the DATA column of the first row, and the getter gives null when the query
            // itself returns null or finds no row. The query runs again on every access, with
            // nothing cached, which is why the getter is marked for a worker thread.
            if (cursor.moveToFirst()) cursor.getString(columnIndex) else null
        }

    /**
     * 出力動画ファイルパス。
     */
    val outputVideoPath by lazy(LazyThreadSafetyMode.NONE) {
        // Required extra, so a missing value throws on first access.
        intent.getStringExtra(EXTRA_OUTPUT_VIDEO_PATH)!!
    }

    /**
     * 動画時間幅(ミリ秒)の範囲。
     */
    val durationRangeMillis by lazy(LazyThreadSafetyMode.NONE) {
        // Defaults to 3000..15000 ms when the extras are absent; endInclusive caps the initial
        // trim end in initRangeBar.
        LongRange(
            start = intent.getLongExtra(EXTRA_MIN_DURATION_MILLIS, 3000L),
            endInclusive = intent.getLongExtra(EXTRA_MAX_DURATION_MILLIS, 15000L),
        )
    }

    /**
     * ウォーターマーク画像ファイルパス。
     */
    val watermarkFilePath by lazy(LazyThreadSafetyMode.NONE) {
        // Required extra, so a missing value throws on first access.
        intent.getStringExtra(EXTRA_WATERMARK_FILE_PATH)!!
    }

    /**
     * 動画を圧縮するかどうかのフラグ。
     */
    val shouldCompress by lazy(LazyThreadSafetyMode.NONE) {
        // False when the extra is absent.
        intent.getBooleanExtra(EXTRA_SHOULD_COMPRESS, false)
    }

    /**
     * Its state flow holds trimRange and the one-shot events that initVmObserver consumes.
     */
    override val vm: VideoTrimViewModel by viewModel()

    /**
     * 動画プレイヤー。
     */
    private val player by lazy(LazyThreadSafetyMode.NONE) { ExoPlayer.Builder(this).build() }

    /**
     * Read on every animator tick, so it reflects seeks at once.
     */
    private val currentPositionMillis: Long get() = player.contentPosition

    /**
     * ExoPlayer reports C.TIME_UNSET until the duration is known, so slider and marker setup wait
     * for the READY state.
     */
    private val durationMillis: Long get() = player.duration

    /**
     * フレーム描画領域の幅。
     */
    private val recyclerWidth: Float
        get() = device.screenSize.width -
            resources.getDimensionPixelSize(R.dimen.video_frame_container_padding_size) * 2f

    /**
     * 動画再生中かどうか。
     */
    val isPlaying get() = player.playWhenReady

    /**
     * Order matters: the content view makes binding's views live, init attaches the player and
     * starts preparing, and only then is the state observed, since its events call into the
     * player.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        supportActionBar?.hide()
        init()
        initVmObserver()
    }

    /**
     * The player must not be touched after this release.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /**
     * Also stops the progress animator, so it cannot keep seeking while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    /**
     * 画面初期化。
     */
    private fun init() {
        val binding = binding

        player.also { p ->
            p.setVideoSurfaceView(binding.videoView)
            p.addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    updateVideoViewLayout(videoSize.width, videoSize.height)
                }

                // ENDED rewinds to the trim start, paused because seekVideoTo pauses. The first
                // READY runs one-time setup, and uiPrepared keeps later READY states, such as
                // those after seeks, from rewiring the buttons or rebuilding the slider.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = when {
                    playbackState == Player.STATE_ENDED -> seekVideoTo(vm.state.value.trimRange.first)
                    playbackState == Player.STATE_READY && !uiPrepared -> {
                        uiPrepared = true

                        // The duration is known only now, so the view model gets it before the
                        // slider is built from its trimRange.
                        vm.setDurationMillis(durationMillis)
                        initRangeBar(durationMillis, vm.state.value.trimRange)
                        updateControlButtonIcon(false)
                        binding.buttonControl.onClick {
                            if (isPlaying) pauseVideo() else startVideo(vm.state.value.trimRange)
                        }
                        // The view model trims and answers with the output path through finishWithResult.
                        binding.buttonFinish.onSingleClick {
                            vm.saveVideo(shouldCompress, durationRangeMillis, inputVideoPath, outputVideoPath, watermarkFilePath)
                        }
                        // Shows the frame at the trim start and places the progress marker there.
                        seekVideoTo(vm.state.value.trimRange.first)
                    }
                    else -> Unit
                }

            })
            // The progressive source reads local and content URIs through DefaultDataSource, which
            // uses the HTTP factory for network URIs.
            p.setMediaSource(
                ProgressiveMediaSource.Factory(
                    DefaultDataSource.Factory(
                        this,
                        DefaultHttpDataSource.Factory().also { f -> f.setUserAgent(Util.getUserAgent(this, packageName)) },
                    ),
                ).createMediaSource(MediaItem.fromUri(inputVideoUri)),
            )
            // Preparation is asynchronous; READY arrives later through the listener above.
            p.prepare()
        }
        // Cancel is decided by the view model, which can answer through finishEvent.
        binding.buttonCancel.onClick(vm::onCancelClick)
    }

    /**
     * [MultiSlider]初期化。
     */
    private fun initRangeBar(durationMillis: Long, trimRange: LongRange): MultiSlider.Thumb {
        val binding = binding
        // Slider units are milliseconds despite the Px name, so a thumb value maps straight to a
        // playback position.
        val durationPx = durationMillis.toInt()
        return binding.rangeBar.let { b ->
            b.min = 0
            b.max = durationPx

            // 線を非表示
            b.setTrackDrawable(null)

            // 変更時コールバック
            b.setOnThumbValueChangeListener { slider, thumb, thumbIndex, value ->
                vm.onRangeBarValueChanged(thumbIndex, value)
            }

            // Index 0 gets trimRange.first and index 3 the full duration; indices 1 and 2 get the
            // thumb drawable, half the thumb width, trimRange.first and the capped end.
            b.getThumb(0).also { t ->
                t.setEnabled(false)
                t.setInvisibleThumb(true)
                t.setRange(null)
                t.setValue(trimRange.first.toInt())
            }
            b.getThumb(3).also { t ->
                t.setEnabled(false)
                t.setInvisibleThumb(true)
                t.setRange(loadDrawable(R.drawable.video_trim_shadow, b))
                t.setValue(durationPx)
            }
            b.getThumb(1).also { t ->
                t.setThumb(loadDrawable(R.drawable.video_trim_thumb, b))
                t.setThumbOffset(b.resources.getDimensionPixelSize(R.dimen.video_trim_thumb_width) / 2)
                t.setRange(loadDrawable(R.drawable.video_trim_shadow, b))
                t.setValue(trimRange.first.toInt())
            }
            b.getThumb(2).also { t ->
                t.setThumb(loadDrawable(R.drawable.video_trim_thumb, b))
                t.setThumbOffset(b.resources.getDimensionPixelSize(R.dimen.video_trim_thumb_width) / 2)
                t.setRange(null)
                // Example: a 40000 ms video with the default maximum gives 15000, while a 9000 ms
                // video gives 9000.
                t.setValue(durationMillis.coerceAtMost(durationRangeMillis.last).toInt())
            }
        }
    }

    /**
     * 動画フレーム一覧の初期化。
     */
    private fun initRecycler(count: Int) {
        // Runs when the view model emits a frame count. Each cell gets an equal share of the
        // strip, e.g. 1000 px over 10 frames gives 100 px cells.
        binding.recyclerVideoFrames.apply {
            val widthPx = (recyclerWidth / count).toInt()
            videoFrameAdapter = BindingAdapter({ FrameItemBinder(widthPx) })
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = videoFrameAdapter
            // The view model pulls the frames from this retriever; they return as
            // state.videoFrames and are submitted on the next emission.
            MediaMetadataRetriever().also { retriever ->
                retriever.setDataSource(this@VideoTrimActivity, inputVideoUri)
                vm.getVideoFrameBitmaps(retriever)
            }
        }
    }

    /**
     * VMの通知を監視。
     */
    private fun initVmObserver() {
        // flowWithLifecycle collects only while at least STARTED. Every emission refreshes the
        // frame list and the duration text, even when it carries no event.
        vm.state
            .flowWithLifecycle(lifecycle)
            .onEach { state ->
                val trimRange = state.trimRange

                // 動画を一時停止
                state.pauseVideo?.also { event ->
                    if (!event.hasBeenHandled) {
                        // Marked handled before acting, so a later emission holding the same event
                        // object does not pause again.
                        event.hasBeenHandled = true
                        if (event.content != null) pauseVideo()
                    }
                }

                // 動画を再生
                state.startVideo?.also { event ->
                    if (!event.hasBeenHandled) {
                        event.hasBeenHandled = true
                        // Plays using the trim range from this same state snapshot.
                        if (event.content != null) startVideo(trimRange)
                    }
                }

                // 再生位置を変更
                state.seekVideoTo?.observe(::seekVideoTo)

                // トリムを完了
                state.finishWithResult?.observe(::finishWithResult)

                // 動画フレームを準備
                state.setupFrameCount?.observe(::initRecycler)

                // 動画フレームを表示
                videoFrameAdapter?.submitList(state.videoFrames)

                // 描画部分更新
                updateTrimDurationText(trimRange)
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Once playback reaches the trim end, it rewinds to the trim start, which pauses and cancels
     * this animator; otherwise it only moves the marker.
     */
    private fun onProgressAnimating(trimRange: LongRange) = when {
        currentPositionMillis >= trimRange.last -> seekVideoTo(trimRange.first)
        else -> updateProgressPosition()
    }

    private fun pauseVideo() {
        player.playWhenReady = false
        updateControlButtonIcon(false)
        stopProgressAnimation()
    }

    /**
     * Pausing first means every seek leaves playback stopped and the animator cancelled before the
     * marker is moved.
     */
    private fun seekVideoTo(millis: Long) {
        pauseVideo()
        player.seekTo(millis)
        updateProgressPosition()
    }

    /**
     * 結果をセットして画面を閉じる。
     */
    private fun finishWithResult(outputVideoPath: String?) {
        setResult(outputVideoPath)
        closeScreen()
    }

    /**
     * With a null path the activity result stays at whatever was set before, RESULT_CANCELED by
     * default.
     */
    private fun setResult(videoFilePath: String?) {
        if (videoFilePath != null) {
            setResultOk(Intent().putExtra(EXTRA_RESULT_VIDEO_FILE_PATH, videoFilePath))
        }
    }

    /**
     * Runs in real time from the current position to the video end; e.g. 2000 of 10000 ms gives an
     * 8000 ms animation. The animated value is ignored, and each tick reads the player position
     * instead.
     */
    private fun startProgressAnimation() {
        // Cancels any running animator so two never drive the marker at once.
        stopProgressAnimation()
        val startMillis = currentPositionMillis.toInt()
        val endMillis = durationMillis.toInt()
        progressAnimator = ValueAnimator.ofInt(startMillis, endMillis).apply {
            duration = endMillis.toLong() - startMillis
            interpolator = LinearInterpolator()
            addUpdateListener { onProgressAnimating(vm.state.value.trimRange) }
            start()
        }
    }

    /**
     * A position outside the range, e.g. 500 ms for 2000..8000, first jumps to 2000; a position
     * inside the range resumes where it is.
     */
    private fun startVideo(rangeMillis: LongRange) {
        val currentPositionMillis = currentPositionMillis
        if (rangeMillis.first > currentPositionMillis || currentPositionMillis > rangeMillis.last)
            seekVideoTo(rangeMillis.first)
        player.playWhenReady = true
        updateControlButtonIcon(true)
        startProgressAnimation()
    }

    private fun stopProgressAnimation(): Unit? {
        binding.viewProgress.clearAnimation()
        return progressAnimator?.cancel()
    }

    private fun updateControlButtonIcon(isPlaying: Boolean) {
        binding.buttonControl.setImageResource(
            if (isPlaying)
                R.drawable.baseline_pause_circle_outline_24
            else
                R.drawable.baseline_play_circle_outline_24
        )
    }

    /**
     * 動画再生位置を更新。
     */
    private fun updateProgressPosition() {
        binding.viewProgress.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // Scales position to strip width: 1000 px over 10000 ms gives 0.1 px/ms, so 2500 ms
            // sits 250 px from the start.
            val pxPerMillis = recyclerWidth / durationMillis
            lp.marginStart = (currentPositionMillis * pxPerMillis).toInt()
            layoutParams = lp
        }
    }

    /**
     * Shows the trim length in seconds to one decimal, e.g. 2000..9500 gives 7.5.
     */
    private fun updateTrimDurationText(trimRange: LongRange) = with(binding.textTrimDuration) {
        text = resources.getString(
            R.string.video_trim_duration_text,
            "%.1f".format((trimRange.last - trimRange.first) / 1000f),
        )
    }

    /**
     * 動画描画領域を更新。
     */
    private fun updateVideoViewLayout(videoWidth: Int, videoHeight: Int) {
        // Fits the video into layoutVideo keeping its aspect ratio. Portrait video fills the
        // height, while landscape or square video fills the width. Example: 1080x1920 in a
        // 1000x1500 container gives ratio 1.78 and an 843x1500 view; 1920x1080 gives 1000x562.
        val binding = binding
        val ratio = videoHeight.toFloat() / videoWidth
        val width = binding.layoutVideo.width
        val height = binding.layoutVideo.height

        binding.videoView.also { v ->
            val lp = v.layoutParams as ViewGroup.LayoutParams
            if (videoHeight > videoWidth) {
                lp.width = (height / ratio).toInt()
                lp.height = height
            } else {
                lp.width = width
                lp.height = (width * ratio).toInt()
            }
            v.layoutParams = lp
        }
    }

    /**
     * Private intent extra keys, so only this class reads them.
     */
    companion object {
        /**
         * オリジナル動画ファイルURI。
         */
        private const val EXTRA_INPUT_VIDEO_URI = "input_video_uri"

        /**
         * 出力ファイルパス。
         */
        private const val EXTRA_OUTPUT_VIDEO_PATH = "output_video_path"

        /**
         * 動画時間の最小幅(ミリ秒)。
         */
        private const val EXTRA_MIN_DURATION_MILLIS = "min_duration_millis"

        /**
         * 動画時間の最大幅。
         */
        private const val EXTRA_MAX_DURATION_MILLIS = "max_duration_millis"

        /**
         * ウォーターマーク画像ファイルパス。
         */
        private const val EXTRA_WATERMARK_FILE_PATH = "watermark_file_path"

        /**
         * 動画を圧縮する場合のフラグ。
         */
        private const val EXTRA_SHOULD_COMPRESS = "should_compress"

        /**
         * トリミング完了時の結果。
         */
        private const val EXTRA_RESULT_VIDEO_FILE_PATH = "result_video_file_path"
    }
}
