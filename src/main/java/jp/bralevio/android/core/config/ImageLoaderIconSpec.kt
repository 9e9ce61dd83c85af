/*
 * Pairs an image loader component name for icons with a placeholder resource id that may be null.
 */
package jp.bralevio.android.core.config

/**
 * ImageLoaderのコンポーネント名と任意のリソースIDを保持する
 */
class ImageLoaderIconSpec(
    imageLoaderComponentName: String,
    placeholderResId: Int?
) {
    val imageLoaderComponentName: String = imageLoaderComponentName
    val placeholderResId: Int? = placeholderResId
}
