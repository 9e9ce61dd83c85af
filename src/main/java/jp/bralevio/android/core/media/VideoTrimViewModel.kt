/*
 * Drives a video trimming screen by keeping the chosen trim range and thumbnail frames in State,
 * and by telling the view to pause, play, seek, size the frame strip or finish through one-shot
 * Events. setDurationMillis must run before getVideoFrameBitmaps, because it sets the duration and
 * frame count that frame extraction divides by. On save, the trim length is checked against
 * allowed bounds. A chain on the io scheduler then cuts the clip, may re-encode it, may overlay a
 * watermark, and reports the final file path. Failed or intermediate outputs are deleted through
 * FileStore, and subscriptions end when the view model is cleared.
 */
package jp.bralevio.android.core.media

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.annotation.WorkerThread
import clock.currentTimestamp
import ui.DialogManager as MenuDialog
import jp.bralevio.common.viewmodel.Event
import jp.bralevio.android.core.storage.FileStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.bralevio.common.viewmodel.BaseViewModel
import resource.StringSource
import videoeditor.VideoCommand
import videoeditor.VideoEditor
import java.io.File
import java.util.concurrent.TimeUnit

class VideoTrimViewModel(
    private val dialog: MenuDialog,
    private val stringSource: StringSource,
    private val fileStore: FileStore,
    private val videoEditor: VideoEditor
) : BaseViewModel<VideoTrimViewModel.State>(State()) {

    /**
     * Stays 0 until setDurationMillis accepts a duration of at least one second.
     */
    private var durationMillis: Long = 0L
    private var frameCount: Int = 0  // frames to generate based on durationMillis

    /**
     * Each copy that sets an Event replaces the earlier event of that kind, so the view reacts to
     * the latest signal only.
     */
    data class State(
        val trimRange: LongRange = 0L..0L,
        val videoFrames: List<Bitmap> = emptyList(),
        val pauseVideo: Event<Unit>? = null,
        val startVideo: Event<Unit>? = null,
        val seekVideoTo: Event<Long>? = null,
        val finishWithResult: Event<String>? = null,
        val setupFrameCount: Event<Int>? = null,
    )

    /**
     * Reads live state, so it always reflects the most recent range bar change.
     */
    private val trimRange: LongRange get() = _state.value.trimRange

    companion object {
        const val RANGE_BAR_INDEX_START_BACKGROUND = 0
        const val RANGE_BAR_INDEX_START = 1
        const val RANGE_BAR_INDEX_END = 2
        const val RANGE_BAR_INDEX_END_BACKGROUND = 3
    }

    /**
     * Emits frames on the io scheduler and appends each to videoFrames on the main thread. The
     * retriever is released when the stream ends or is disposed, so callers must not reuse it.
     */
    fun getVideoFrameBitmaps(mediaMetadataRetriever: MediaMetadataRetriever) {
        // Integer division, so the remainder is dropped: 45,500 ms over 20 frames gives a step of
        // 2275.
        val stepMillis = durationMillis / frameCount
        Observable.fromIterable(0 until frameCount)
            .map {
                // getFrameAtTime expects microseconds
                mediaMetadataRetriever.getFrameAtTime(
                    TimeUnit.SECONDS.toMillis(stepMillis * it),
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally { mediaMetadataRetriever.release() }
            .subscribe { bitmap ->
                _state.value = _state.value.copy(videoFrames = _state.value.videoFrames + bitmap!!)
            }
            .disposeOnCleared()
    }

    fun onCancelClick() {
        closeScreen()
    }

    /**
     * The flag is the player's current state, so this toggles: playing sends a pause, otherwise a
     * start.
     */
    fun onControlClick(isCurrentlyPlaying: Boolean) {
        _state.value = if (isCurrentlyPlaying) {
            _state.value.copy(pauseVideo = Event(Unit))
        } else {
            _state.value.copy(startVideo = Event(Unit))
        }
    }

    /**
     * Only RANGE_BAR_INDEX_START moves the start, and every other index moves the end. For
     * example, range 0..10000 with index START and value 2000 becomes 2000..10000, and the video
     * seeks to 2000 so the moved edge is shown.
     */
    fun onRangeBarValueChanged(index: Int, value: Int) {
        val v = value.toLong()
        val newRange = when (index) {
            RANGE_BAR_INDEX_START -> v..trimRange.last
            else -> trimRange.first..v
        }
        _state.value = _state.value.copy(trimRange = newRange, seekVideoTo = Event(v))
    }

    /**
     * Truncates toward zero, so 1999 ms gives 1.
     */
    private fun millisToSeconds(millis: Long): Int = (millis / 1000L).toInt()

    @WorkerThread
    fun saveVideo(shouldCompress: Boolean,
                  durationRangeMillis: LongRange,
                  inputVideoPath: String?,
                  outputVideoPath: String,
                  watermarkFilePath: String) {
        // Pauses playback before validating or processing.
        _state.value = _state.value.copy(pauseVideo = Event(Unit))

        // Example: a trim range of 1000..4000 gives 3000. With bounds 5000..60000 that is too
        // short, and the message uses 5 seconds.
        val durationDiff = trimRange.let { it.last - it.first }
        val message = when {
            durationDiff < durationRangeMillis.first -> {
                millisToSeconds(durationRangeMillis.first).let {
                    stringSource.format(R.string.video_duration_must_be_atleast_, it, stringSource.get(R.plurals.seconds, it))
                }
            }
            durationDiff > durationRangeMillis.last -> {
                millisToSeconds(durationRangeMillis.last).let {
                    stringSource.format(R.string.video_duration_must_be_at_most_, it, stringSource.get(R.plurals.seconds, it))
                }
            }
            else -> null
        }

        if (message != null) {
            dialog.show(message)
        } else {
            // Cuts the current trimRange; durationRangeMillis serves only as the allowed-length
            // bounds.
            trimVideo(trimRange, shouldCompress, inputVideoPath, outputVideoPath, watermarkFilePath)
        }
    }

    private fun trimVideo(durationRangeMillis: LongRange,
                          shouldCompress: Boolean,
                          inputVideoPath: String?,
                          outputVideoPath: String,
                          watermarkFilePath: String) {
        // Hidden in doFinally, so it closes on success and on error alike.
        showProgressDialog(R.string.processing___)
        // One timestamp shared by both steps gives the trimmed and watermarked files the same
        // suffix.
        val timestamp = currentTimestamp()

        // A null path becomes empty, which the check in trimAndCompress rejects, routing the chain
        // to showDialogOnError.
        Single.fromCallable { inputVideoPath ?: "" }
            .flatMap { trimAndCompress(it, outputVideoPath, timestamp, durationRangeMillis, shouldCompress) }
            .flatMap { watermarkVideo(it, watermarkFilePath, timestamp, outputVideoPath) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgressDialog() }
            .subscribe(
                { _state.value = _state.value.copy(finishWithResult = Event(it)) },
                { showDialogOnError(it) }
            )
            .disposeOnCleared()
    }

    private fun trimAndCompress(inputVideoPath: String, outputVideoPath: String, timestamp: Long,
                                durationRange: LongRange, shouldCompress: Boolean): Single<String> {
        check(inputVideoPath.isNotEmpty())
        val outputFilePath = "$outputVideoPath/trimmed_$timestamp.mp4"
        val quality = if (shouldCompress) VideoEditor.Quality.HD720p else null
        // Seeks to the range start and keeps last minus first, so 2000..9000 keeps 7000 ms.
        val command = mutableListOf(
            "-ss ${VideoEditor.formatTime(durationRange.first)}", "-t ${VideoEditor.formatTime(durationRange.last - durationRange.first)}",
            "-accurate_seek", "-i ${VideoEditor.quote(inputVideoPath)}", "-avoid_negative_ts 1"
        )
        // When compressing, sets the quality's bitrate in megabits, 30 fps and the quality's
        // width, with the height derived from the aspect ratio.
        if (quality != null) {
            command.addAll(listOf("-b:v ${quality.bitrate}m", "-r 30", "-vf scale=${quality.width}:-2", "-qscale 0"))
        }
        command.add("-max_muxing_queue_size 9999")
        command.add(VideoEditor.quote(outputFilePath))

        // A failed run deletes its partial output.
        return Single.create(VideoCommand(command, outputFilePath))
            .doOnError { deleteFile(outputFilePath) }
    }

    /**
     * Places the watermark at the bottom-right corner. On failure only the watermarked output is
     * deleted.
     */
    private fun watermarkVideo(inputVideoPath: String, watermarkFilePath: String, timestamp: Long, outputVideoPath: String): Single<String> {
        if (watermarkFilePath.isNotEmpty()) {
            val outputFilePath = "$outputVideoPath/watermarked_$timestamp.mp4"
            val command = listOf("-i ${VideoEditor.quote(inputVideoPath)}", "-i ${VideoEditor.quote(watermarkFilePath)}",
                "-filter_complex overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)", VideoEditor.quote(outputFilePath)
            )

            // The trimmed intermediate file is removed once the watermarked one exists
            return Single.create(VideoCommand(command, outputFilePath))
                .doOnSuccess { deleteFile(inputVideoPath) }
                .doOnError { deleteFile(outputFilePath) }
        }
        // With no watermark, the trimmed file is the final result.
        return Single.just(inputVideoPath)
    }

    private fun showDialogOnError(error: Throwable) {
        // Every failure in the trim chain shows the dialog with a null message.
        dialog.show(null)
    }

    private fun deleteFile(filePath: String) {
        fileStore.delete(File(filePath))
    }

    fun setDurationMillis(duration: Long) {
        // Durations under one second are ignored, so earlier values stay.
        if (duration < 1000) return
        durationMillis = duration
        // One frame per whole second, capped at 20: 7500 ms gives 7 and 45000 ms gives 20.
        frameCount = minOf(millisToSeconds(durationMillis), 20)
        _state.value = _state.value.copy(setupFrameCount = Event(frameCount))
    }
}
