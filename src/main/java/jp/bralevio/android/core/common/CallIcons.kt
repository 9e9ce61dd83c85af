package jp.bralevio.android.core.common

import jp.bralevio.android.core.DrawableResources
import jp.bralevio.android.core.R

/** The call kind's icon and its colour: a camera for a video call, a receiver for a voice call. */
fun callIconRes(isVideo: Boolean): Int = if (isVideo) R.drawable.call_ic_video_on else DrawableResources.core_ic_call

fun callIconColorRes(isVideo: Boolean): Int = if (isVideo) R.color.mainGreen else R.color.float_call_avatars_background
