/*
 * Parcelable image entry whose GIF flag comes from the file path's extension.
 */
package jp.bralevio.android.core.post

import androidx.compose.runtime.internal.StabilityInferred

import java.io.File

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
data class ImageViewModel(override val filePath: String) : MediaViewModel(filePath) {
    /**
     * Computed from filePath at construction and left out of the parcel; it is true only on an
     * exact match with "gif".
     */
    @IgnoredOnParcel
    val isGif: Boolean = File(filePath).extension.equals("gif")
}
