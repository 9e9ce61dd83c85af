/*
 * Passes each call unchanged to the putArgs, getArgs and withArgs extensions on Intent, Bundle and
 * Fragment, so several names lead to one helper and behave alike, each returning what that helper
 * returns.
 */
package app.logging

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * The "args" helpers of ArgsBundler.kt under the names that screens call them by.
 */
object ArgsBundler {
    fun putArgs(intent: Intent, args: Parcelable): Intent = intent.putArgs(args)

    fun putArgsToIntent(intent: Intent, args: Parcelable): Intent = intent.putArgs(args)

    fun <T : Parcelable> fromIntent(intent: Intent): T = intent.getArgs()

    fun <T : Parcelable> read(intent: Intent): T = intent.getArgs()

    fun <T : Parcelable> readArgs(intent: Intent): T = intent.getArgs()

    /**
     * Unlike the other readers, this one returns a plain Parcelable, so callers cast it
     * themselves.
     */
    fun readArgs(bundle: Bundle): Parcelable = bundle.getArgs()

    fun <T : Parcelable> fromBundle(bundle: Bundle): T = bundle.getArgs()

    fun <T : Parcelable> getArgs(bundle: Bundle): T = bundle.getArgs()

    fun <T : Fragment> withArgs(fragment: T, args: Parcelable): T = fragment.withArgs(args)

    fun <T : Fragment> fromArguments(fragment: T, args: Parcelable): T = fragment.withArgs(args)
}
