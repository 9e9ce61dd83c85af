/*
 * Parcelable pair of a gift name and a requirement flag. RedemptionUiModel writes and reads it
 * directly inside its own parcel with no extra header.
 */
package jp.bralevio.android.core.gift.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class RequireGift(val name: String, val isRequire: Boolean) : Parcelable {
    /**
     * The Boolean travels as an int, 1 or 0, and any non-zero value reads back as true.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (isRequire) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequireGift> {
        override fun createFromParcel(parcel: Parcel): RequireGift {
            return RequireGift(parcel)
        }

        override fun newArray(size: Int): Array<RequireGift?> {
            return arrayOfNulls(size)
        }
    }
}
