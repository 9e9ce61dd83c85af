/*
 * Parcelable video model holding a file path and a duration in milliseconds, with equality over
 * both fields.
 */
package jp.bralevio.android.core.post

import android.os.Parcel
import android.os.Parcelable

/**
 * The view model of video.
 */
class VideoViewModel constructor(
    override val filePath: String,
    val durationMillis: Long
) : MediaViewModel(filePath) {

    override fun describeContents() = 0

    /**
     * Writes the path and then the duration; VideoViewModelCreator reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        dest.writeLong(durationMillis)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoViewModel) return false

        if (filePath != other.filePath) return false
        if (durationMillis != other.durationMillis) return false

        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal instances always produce the
     * same hash.
     */
    override fun hashCode(): Int {
        var result = filePath.hashCode()
        result = 31 * result + durationMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoViewModel(filePath=$filePath, durationMillis=$durationMillis)"
    }

    companion object {
        @JvmField
        val CREATOR = VideoViewModelCreator()
    }
}

class VideoViewModelCreator: Parcelable.Creator<VideoViewModel> {

    override fun createFromParcel(source: Parcel) = VideoViewModel(source.readString()!!, source.readLong())

    override fun newArray(size: Int): Array<VideoViewModel?> = arrayOfNulls(size)

}
