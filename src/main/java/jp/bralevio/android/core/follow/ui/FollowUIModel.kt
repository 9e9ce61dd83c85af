/*
 * Bundles what is needed to draw a follow button: a label as a string resource or fallback text,
 * an icon, and text, icon, background and border colors; being Parcelable, it can travel in a
 * Bundle.
 */
package jp.bralevio.android.core.follow.ui

import android.os.Parcelable

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
@Parcelize
data class FollowUIModel(
    @StringRes
    val textId: Int?,
    val textFallback: String?,
    @ColorRes
    val textColorId: Int,
    @DrawableRes
    val iconId: Int,
    @ColorRes
    val iconColorId: Int,
    @ColorRes
    val bgColorId: Int,
    @ColorRes
    val borderColorId: Int
): Parcelable
