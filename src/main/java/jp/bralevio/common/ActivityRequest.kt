/*
 * Holds a request code and a result code as a Parcelable, so the pair can be put in a Bundle or
 * Intent and rebuilt on the other side.
 */
package jp.bralevio.common

import android.os.Parcel
import android.os.Parcelable

class ActivityRequest(
    val requestCode: Int,
    val resultCode: Int
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(requestCode)
        dest.writeInt(resultCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityRequest> {
        override fun createFromParcel(parcel: Parcel): ActivityRequest {
            // Reads the two ints in the same order writeToParcel wrote them. Changing either side
            // alone would swap the codes.
            return ActivityRequest(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ActivityRequest?> {
            return arrayOfNulls(size)
        }
    }
}
