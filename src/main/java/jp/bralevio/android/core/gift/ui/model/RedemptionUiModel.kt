/*
 * Parcelable UI model for a redeemable item together with its required gifts. The gifts are
 * written inline, between the fixed fields, with a count first.
 */
package jp.bralevio.android.core.gift.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class RedemptionUiModel(
    val id: Long,
    val title: String,
    val pricing: String,
    val requireGifts: ArrayList<RequireGift>,
    val imageUrl: String,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        arrayListOf<RequireGift>().apply {
            // The list comes back as a count followed by that many RequireGift records. A count of
            // 0 gives an empty list.
            val size = parcel.readInt()
            repeat(size) {
                add(RequireGift(parcel))
            }
        },
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(pricing)
        // The size must come before the gifts so the reading constructor knows how many to read.
        // imageUrl follows the list, so the three writes cannot be reordered.
        parcel.writeInt(requireGifts.size)
        requireGifts.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RedemptionUiModel> {
        override fun createFromParcel(parcel: Parcel): RedemptionUiModel {
            return RedemptionUiModel(parcel)
        }

        override fun newArray(size: Int): Array<RedemptionUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
