package jp.bralevio.android.core.profile

/**
 * One image to upload while a profile is created: the picked file's name and what the image is for.
 */
class InitUserRequest(
    val filename: String,
    val imageType: ImageType,
) {
    enum class ImageType {
        UserAvatar,
    }
}
