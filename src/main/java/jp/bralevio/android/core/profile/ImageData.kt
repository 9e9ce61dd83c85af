package jp.bralevio.android.core.profile

import android.os.Parcel
import android.os.Parcelable

/**
 * Carries a thumbnail path and a full file path across a Parcel, writing and reading the two
 * strings in the same order.
 */
data class ImageData(
  val thumbnailFilePath: String,
  val filePath: String
) : Parcelable {
  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) {
    parcel.writeString(thumbnailFilePath)
    parcel.writeString(filePath)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ImageData> {
    override fun createFromParcel(parcel: Parcel): ImageData {
      // Fields are read back in the order writeToParcel wrote them; a null string here would
      // throw.
      return ImageData(parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<ImageData?> {
      return arrayOfNulls(size)
    }
  }
}
