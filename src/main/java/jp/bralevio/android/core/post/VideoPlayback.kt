/*
 * Holds playback state shared by every VideoPlayableHolder: the mute and lock flags, saved seek
 * positions and last play times keyed by VideoInfo, and the streams that holders subscribe to.
 * recordPlay decides when a play counts and pushes the VideoInfo into playCountEvents, from which
 * playCountChanges is built. pauseRequests is built the same way over its own source.
 */
package jp.bralevio.android.core.post

import android.os.Parcel
import android.os.Parcelable

import app.util.date.DateHelper
import jp.bralevio.android.core.CorePreferences

import io.reactivex.rxjava3.subjects.PublishSubject

class VideoPlayback(preferences: CorePreferences) {

    /** Record one play event. */
    fun recordPlay(info: VideoInfo) {
        // A stored 0 marks a play already counted, and a missing entry skips the block below, so
        // each entry fires at most once until a non-zero value is stored again.
        if (lastPlayTimes[info] == 0L) {
            return
        }

        lastPlayTimes[info]?.apply {
            // The difference is divided by 1000 with integer truncation and must reach 3: a
            // difference of 2999 gives 2 and does nothing, while 3500 gives 3, emits info and
            // stores 0.
            val time = (DateHelper.currentTimeMillis() - this) / 1000L
            if (time >= 3L) {
                playCountEvents.onNext(info)
                lastPlayTimes[info] = 0L
            }
        }
    }

    /** Seek position of videos. */
    val seekPositions = mutableMapOf<VideoInfo, Long>()

    /**
     * Starts true, so videos play muted until the user toggles it.
     */
    var isMuted: Boolean = true

    /** Whether video auto play is enabled. True by default. */
    val isEnabled: Boolean = true

    /**
     * While true, canPlayVideo in the holders refuses to start any video.
     */
    var isLocked: Boolean = false

    val playCountEvents = PublishSubject.create<VideoInfo>()

    val lastPlayTimes = mutableMapOf<VideoInfo, Long>()

    val pauseEvents = PublishSubject.create<Unit>()

    val pauseRequests = pauseEvents.hide()

    val playCountChanges = playCountEvents.hide()

    /**
     * Equality and hashCode cover all three fields, so separately built instances for the same
     * video find the same map entries.
     */
    class VideoInfo(
        val normalVideoId: Long = 0,
        val youtubeVideoUrl: String = "",
        val normalVideoUrl: String = ""
    ) : Parcelable {
        val hasYoutubeUrl: Boolean
        val hasAnyUrl: Boolean

        init {
            hasYoutubeUrl = youtubeVideoUrl.isNotEmpty()
            hasAnyUrl = hasYoutubeUrl || normalVideoUrl.isNotEmpty()
        }

        override fun describeContents(): Int {
            return 0
        }

        // Field order here, a long and then two strings, must match the reads in
        // VideoInfoCreator.createFromParcel.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(normalVideoId)
            dest.writeString(youtubeVideoUrl)
            dest.writeString(normalVideoUrl)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoInfo) return false

            if (normalVideoId != other.normalVideoId) return false
            if (youtubeVideoUrl != other.youtubeVideoUrl) return false
            if (normalVideoUrl != other.normalVideoUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = normalVideoId.hashCode()
            result = 31 * result + youtubeVideoUrl.hashCode()
            result = 31 * result + normalVideoUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "VideoInfo(normalVideoId=$normalVideoId," +
                    " youtubeVideoUrl=$youtubeVideoUrl," +
                    " normalVideoUrl=$normalVideoUrl)"
        }

        companion object {
            @JvmField
            val CREATOR = VideoInfoCreator()
        }
    }

    class VideoInfoCreator : Parcelable.Creator<VideoInfo?> {
        override fun createFromParcel(parcel: Parcel): VideoInfo {
            return VideoInfo(parcel.readLong(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VideoInfo?> {
            return arrayOfNulls(size)
        }
    }

}
