/*
 * Parcelable UI model for one redemption history entry. Its fields are written and read one by one
 * in the same fixed order, and that order forms the parcel format.
 */
package jp.bralevio.android.core.gift.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import jp.bralevio.android.core.model.RedemptionStatus

@StabilityInferred(parameters = 0)
data class RedemptionHistoryUiModel(
    val id: Long,
    val title: String,
    val subTitle: String,
    val price: String,
    val status: RedemptionStatus,
    val claimCode: String,
    val imageUrl: String,
) : Parcelable {
    /**
     * Reads must match writeToParcel's order exactly. A null string fails on !!, and an unknown
     * status name makes valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        RedemptionStatus.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(price)
        // The status is stored by enum name, not ordinal. Reordering constants keeps parcels
        // readable, but renaming one breaks reading.
        parcel.writeString(status.name)
        parcel.writeString(claimCode)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable mechanism looks up this CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<RedemptionHistoryUiModel> {
        override fun createFromParcel(parcel: Parcel): RedemptionHistoryUiModel {
            return RedemptionHistoryUiModel(parcel)
        }

        override fun newArray(size: Int): Array<RedemptionHistoryUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
