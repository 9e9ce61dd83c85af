/*
 * Request body listing user photos, each with a filename, a position, and an optional id and main
 * flag.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class UserPhotosRequest(
  val userPhotos: List<UserPhotoRequest>,
) {
  @Keep
  class UserPhotoRequest(
    val id: Long? = null,
    var photoFilename: String,
    val position: Int,
    val main: Boolean? = null,
  )
}
