package emptyview

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The list's empty state (image, title, description) in the form the view-model generation calls it; [action] is its caller's and shows nothing here. */
@Suppress("FunctionName")
fun EmptyStateView(
    context: Context,
    @DrawableRes imageRes: Int?,
    @StringRes titleRes: Int?,
    @StringRes descriptionRes: Int?,
    action: Any?,
) = jp.bralevio.android.core.custom.EmptyStateView(context, imageRes, titleRes, descriptionRes)

/** The chat list's name for [EmptyStateView]. */
@Suppress("FunctionName")
fun EmptyView(
    context: Context,
    @DrawableRes imageRes: Int?,
    @StringRes titleRes: Int?,
    @StringRes descriptionRes: Int?,
    action: Any?,
) = EmptyStateView(context, imageRes, titleRes, descriptionRes, action)
