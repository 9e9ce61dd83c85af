/*
 * Abstract parcelable base for media entries, each exposing only a file path that subclasses
 * override.
 */
package jp.bralevio.android.core.post

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
abstract class MediaViewModel(open val filePath: String) : Parcelable
