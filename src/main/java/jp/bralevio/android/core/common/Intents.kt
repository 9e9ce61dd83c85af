package jp.bralevio.android.core.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.logging.ArgsBundler

/** An intent that starts [activity] with [args], read back there with ArgsBundler. */
fun createIntent(context: Context, activity: Class<out Activity>, args: Parcelable): Intent =
    ArgsBundler.putArgs(Intent(context, activity), args)
