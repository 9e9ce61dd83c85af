package args

import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.logging.withArgs

/** Gives the fragment [args] as its arguments (read back with getArgs). */
fun Fragment.setArguments(args: Parcelable) {
    withArgs(args)
}
