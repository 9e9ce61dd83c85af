package util

import android.os.Bundle
import android.os.Parcelable
import app.logging.getArgs

/** The screen's arguments, as putArgs stored them in this bundle. */
fun <T : Parcelable> Bundle.get(): T = getArgs()
