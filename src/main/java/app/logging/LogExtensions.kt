package app.logging

import android.content.Intent
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.disposables.Disposable

/**
 * Logger's debug output tagged with the calling object; the message is built only when it is logged.
 */
fun Any.logD(message: () -> String) {
    if (Logger.logLevel >= 2) Log.d(Logger.describeObject(this), Logger.formatMessage(message()))
}

fun Any.logDebug(message: String) = logD { message }

/**
 * Logger's error output tagged with the calling object.
 */
fun Any.logE(message: () -> String) {
    if (Logger.logLevel >= 1) Log.e(Logger.describeObject(this), Logger.formatMessage(message()))
}

/**
 * A subscription of an object with no lifecycle of its own: it is held until it ends.
 */
fun Disposable.disposeOnDestroy() = DisposableUtils.add(this)

/**
 * Sets the fragment's "args" (ArgsBundler.kt) and returns it.
 */
fun <T : Fragment> T.args(args: Parcelable): T = withArgs(args)

/**
 * Reads the intent's "args" (ArgsBundler.kt).
 */
fun <T : Parcelable> Intent.args(): T = getArgs()

/**
 * Shows the dialog with a commit that is allowed after the host saved its state.
 */
fun DialogFragment.showAllowingStateLoss(manager: FragmentManager, tag: String? = null) {
    manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
}
