/*
 * Wraps an ActivityRequest so it can be passed through a Parcel. Only the request is written, and
 * CREATOR rebuilds a new helper from it, so layoutHolder is always null on a recreated instance.
 */
package jp.bralevio.android.core.common

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import jp.bralevio.common.ActivityRequest

@StabilityInferred(parameters = 0)
class ActivityRequestHelper(val request: ActivityRequest) : Parcelable {

    var layoutHolder: Any? = null

    private var navigator: Navigator? = null
    private var onResult: () -> Unit = {}

    /** The screen that the request opens returns through [navigator]. */
    fun bind(navigator: Navigator) {
        this.navigator = navigator
    }

    fun onResult(callback: () -> Unit) {
        onResult = callback
    }

    /** The screen opened for [request] returned. */
    fun deliver(requestCode: Int) {
        if (requestCode == request.requestCode) onResult()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(request, flags)
    }

    class ParcelCreator : Parcelable.Creator<ActivityRequestHelper> {

        override fun createFromParcel(source: Parcel): ActivityRequestHelper {
            // The `!!` throws if the parcel holds null where the request should be.
            return ActivityRequestHelper(source.readParcelable(ActivityRequestHelper::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<ActivityRequestHelper?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ActivityRequestHelper> = ParcelCreator()
    }
}
