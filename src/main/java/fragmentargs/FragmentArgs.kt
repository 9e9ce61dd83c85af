package fragmentargs

import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.logging.getArgs
import app.logging.withArgs

/** The fragment's arguments as one Parcelable (as withArgs writes and getArgs reads them). */
var Fragment.args: Parcelable
    get() = requireArguments().getArgs()
    set(value) {
        withArgs(value)
    }
