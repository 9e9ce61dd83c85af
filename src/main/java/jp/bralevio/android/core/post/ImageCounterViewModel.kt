/*
 * Parcelable media entry that pairs a file path with a count.
 */
package jp.bralevio.android.core.post

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
data class ImageCounterViewModel(override val filePath: String, val count: Int) : MediaViewModel(filePath)
